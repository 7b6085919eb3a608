/*
 * Keeps a locally stored certificate file in step with the version the server advertises.
 * updateOAIDCertificate sends a check request. A status 200 reply whose data holds a type 1 entry
 * leads to checkCertificateUpdate, which compares that entry's md5 with the md5 of the installed
 * file. If they differ, or no file exists, the certificate is downloaded to a temporary file,
 * checked against the same md5 and renamed into place. The outcome is reported through onSuccess,
 * onFailure or onNoUpdate of the optional CertificateCallback.
 */
package com.sohu.ai.system

import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.android.sohu.sdk.common.toolbox.FileUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.model.HttpError
import com.common.sdk.net.connect.http.model.OkHttpSession
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener
import com.sohu.ai.control.http.request.DataRequestUtils
import com.sohu.ai.models.CheckSTLicenseModel
import com.sohu.ai.models.CheckSTLicenseModel.CheckSTLicenseData
import com.sohu.sohuupload.utils.FileHashUtils
import com.sohu.sohuvideo.sdk.android.download.LiteDownloadManager
import com.sohu.sohuvideo.sdk.android.download.listener.DefaultFileDownloadListener
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest
import com.sohu.sohuvideo.sdk.android.storage.SHStorageBusinessLayerUtil
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser
import java.io.File

object OaidCertificateManager {
    /**
     * Both file paths are built by appending a file name directly to this string, so it serves as
     * a directory prefix.
     */
    private val certificateDirectory =
        SHStorageBusinessLayerUtil.getAppCommonDataPath(SohuApplication.getInstance())

    private fun checkOAIDCertificateVersion(callback: CertificateCallback?) {
        val request = DataRequestUtils.buildBeautyCheckRequest()
        val modelParser = DefaultResultParser(
            CheckSTLicenseModel::class.java
        )
        val okhttpManager = OkhttpManager()
        okhttpManager.enqueue(request, object : DefaultResponseListener() {
            override fun onFailure(error: HttpError?, response: OkHttpSession?) {
                LogUtils.e("OAIDCertificateManager", "checkOAIDCertificateVersion failure.")
                callback?.onFailure()
            }

            override fun onSuccess(notNullData: Any?, response: OkHttpSession?) {
                LogUtils.d("OAIDCertificateManager", "checkOAIDCertificateVersion success " + notNullData)
                // A body that did not parse into CheckSTLicenseModel is handled like a non-200
                // status and reported as no update.
                val stLicenseModel = if (notNullData is CheckSTLicenseModel) notNullData else null
                if (stLicenseModel != null && stLicenseModel.status == 200) {
                    if (stLicenseModel.data != null && stLicenseModel.data!!.isNotEmpty()) {
                        for (item in stLicenseModel.data) {
                            // Only the first type 1 entry is checked and later entries are
                            // ignored. A list with no such entry ends in onNoUpdate.
                            if (item.type == 1) {
                                checkCertificateUpdate(item, callback)
                                return
                            }
                        }
                    }
                    callback?.onNoUpdate()
                } else {
                    callback?.onNoUpdate()
                }
            }
        }, modelParser)
    }

    private fun checkCertificateUpdate(
        data: CheckSTLicenseData,
        callback: CertificateCallback?
    ) {
        val localMd5 = readCertificateMd5()
        // readCertificateMd5 returns an empty string when no certificate is installed, so a
        // missing file always triggers a download. The md5 comparison ignores case.
        if (localMd5.isNullOrBlank() || !localMd5.equals(data.md5, ignoreCase = true)) {
            // The download goes to a separate temp file, so the installed certificate stays in
            // place until the new one is verified. Any leftover temp file is deleted first.
            val tempCertificatePath: String = "${certificateDirectory}com.sohu.sohuvideo.cert_tmp.pem"
            FileUtils.deleteFile(tempCertificatePath)
            val path: String = data.address
            downloadCertificate(path, tempCertificatePath, object : DefaultFileDownloadListener() {
                override fun onDownloadComplete(
                    request: LiteDownloadRequest?,
                    cacheSize: Long
                ) {
                    LogUtils.d("OAIDCertificateManager", "oaid cer download complete.")
                    val downloadFile = File(tempCertificatePath)
                    val md5 = FileHashUtils.md5(downloadFile)
                    // The downloaded file is installed only if its md5 matches the server value.
                    // Otherwise it is deleted and onFailure is reported.
                    if (md5 != null && md5.equals(data.md5, ignoreCase = true)) {
                        installCertificate(downloadFile)
                        LogUtils.d("OAIDCertificateManager", "oaid cer download success.")
                        AppPrefs.isLastTimeSet(SohuApplication.getInstance().getApplicationContext(), 0)
                        callback?.onSuccess()
                    } else {
                        FileUtils.deleteFile(tempCertificatePath)
                        callback?.onFailure()
                    }
                }

                override fun onDownloadFailed(
                    request: LiteDownloadRequest?,
                    error: LiteDownloadError?
                ) {
                    LogUtils.d("OAIDCertificateManager", "oaid cer download failed.");
                    callback?.onFailure()
                }
            })
        } else {
            LogUtils.d("OAIDCertificateManager", "oaid cer not need update.")
            callback?.onNoUpdate()
        }
    }

    private fun downloadCertificate(path: String, saveFile: String, listener: ILiteDownloadListener) {
        val request = LiteDownloadRequest(path)
        request.setManage(false)
        LiteDownloadManager.getInstance(SohuApplication.getInstance().getApplicationContext())
            .startFileDownload(SohuApplication.getInstance().getApplicationContext(), request, listener, saveFile)
    }

    private val certificatePath: String
        get() = "${certificateDirectory}com.sohu.sohuvideo.cert.pem"

    /**
     * Synchronized with readCertificateMd5 on this object, so reading the hash and replacing the
     * file do not overlap.
     */
    @Synchronized
    private fun installCertificate(file: File) {
        FileUtils.deleteFile(certificatePath)
        val dest = File(certificateDirectory, "com.sohu.sohuvideo.cert.pem")
        // Moves the verified temp file to the installed name after the old file has been deleted.
        file.renameTo(dest)
    }

    @Synchronized
    private fun readCertificateMd5(): String? {
        var localCer: String? = ""
        val fileName = certificatePath
        if (FileUtils.exists(fileName)) {
            localCer = FileHashUtils.md5(File(fileName))
        }
        return localCer
    }

    /**
     * The only public entry point. The result arrives later through the callback, not as a return
     * value.
     */
    fun updateOAIDCertificate(callback: CertificateCallback?) {
        checkOAIDCertificateVersion(callback)
    }


    /**
     * onNoUpdate covers both an unchanged certificate and a reply that offers nothing to install.
     */
    interface CertificateCallback {
        fun onSuccess()
        fun onFailure()
        fun onNoUpdate()
    }
}
