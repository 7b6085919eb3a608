/*
 * Uploads the app's log files to a server, either when the user asks or automatically, and runs
 * only one pass at a time. upload() rate-limits automatic requests and claims the shared uploading
 * flag, then queues uploadLogs on the lite upload pool. uploadLogs flushes logging, collects files
 * through LogFileHelper and starts one upload per path. Each upload callback raises a shared
 * success or failure count and calls checkFinished, which releases the flag and reports an
 * UploadState once every file is counted. Toasts appear only when no LogRetrieve is passed, and
 * they are posted to the main thread.
 */
package com.sohu.ai.system

import com.sohu.ai.R
import android.content.Context
import androidx.annotation.StringRes
import com.alibaba.fastjson.JSON
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.sohu.ai.control.http.request.DataRequestUtils
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.models.LogRetrieve
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.sdk.android.upload.LiteUploadManager
import com.sohu.sohuvideo.sdk.android.upload.listener.ILiteUploadListener
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadError
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Callers get the single shared instance through instance. The private constructor means every
 * caller shares the same uploading flag and listener.
 */
class LogManager private constructor() {
    /**
     * Stops passes from overlapping. compareAndSet in upload() sets it, and it is cleared in
     * uploadLogs when no files are found or in checkFinished once the last file is counted.
     */
    var uploading = AtomicBoolean(false)
    /**
     * Optional observer that is told when a pass starts and how it ended. Only one is held, so a
     * later setUploadingListener call replaces it.
     */
    private var uploadListener: UploadListener? = null

    /**
     * Automatic calls are rate-limited and manual calls skip that check. Both record the attempt
     * time, so a manual upload also pushes back the next automatic one.
     */
    fun upload(retrieve: LogRetrieve?, isAuto: Boolean) {
        if (isAuto) {
            val curTime = System.currentTimeMillis()
            // 5 * 60 * 1000 = 300000 ms. If lastUploadTime is t, an automatic call at t + 240000
            // ms is dropped, while one at t + 360000 ms goes on.
            if (curTime - lastUploadTime <= 5 * 60 * 1000) {
                UserActionStatistUtil.sendRetrieveLog("1", "", retrieve != null)
                LogUtils.d(TAG, "5分钟内不能重复上传日志")
                return
            }
        }
        // This is stored even when the flag check below rejects the call, so a rejected attempt
        // still starts a new five-minute window.
        lastUploadTime = System.currentTimeMillis()
        val context = SohuApplication.getInstance().getApplicationContext()
        // Atomically claims the flag so only one caller proceeds. A call made while a pass is
        // running sees true and only reports the busy state.
        if (!uploading.compareAndSet(false, true)) {
            if (!isAuto) {
                showResourceToastIfNoRetrieve(retrieve, context, R.string.tip_log_uploading)
            }
            LogUtils.d(TAG, context.getString(R.string.tip_log_uploading))
            UserActionStatistUtil.sendRetrieveLog("2", "", retrieve != null)
            return
        }
        // The work runs off the caller's thread. The flag stays raised until uploadLogs or
        // checkFinished releases it.
        ThreadPoolManager.getInstance()
            .addLiteUploadTask { uploadLogs(this, isAuto, retrieve, context) }
    }

    fun setUploadingListener(uploadListener: UploadListener?) {
        this.uploadListener = uploadListener
    }

    /**
     * Shows nothing when retrieve is set. The toast is posted to the main thread because callers
     * can be on the upload pool thread.
     */
    private fun showResourceToastIfNoRetrieve(
        retrieve: LogRetrieve?,
        context: Context,
        @StringRes resId: Int
    ) {
        if (retrieve == null) {
            SohuApplication.getInstance4().runOnMainThread { makeResourceToast(context, resId) }
        }
    }

    /**
     * Follows the same rule as showResourceToastIfNoRetrieve, but for text that is already built,
     * such as a server failure reason.
     */
    private fun showTextToastIfNoRetrieve(retrieve: LogRetrieve?, context: Context, text: String) {
        if (retrieve == null) {
            SohuApplication.getInstance4().runOnMainThread { makeTextToast(context, text) }
        }
    }

    /**
     * checkFinished picks ALL_SUCCESS when no file failed, FAIL when none succeeded, and
     * PART_SUCCESS otherwise.
     */
    enum class UploadState {
        UPLOAD_STATE_ALL_SUCCESS, UPLOAD_STATE_PART_SUCCESS, UPLOAD_STATE_FAIL
    }

    /**
     * onUploadStart is called from uploadLogs on the upload pool thread. onUploadFinished comes
     * from checkFinished when the counts reach the total, and is not called when no files were
     * found.
     */
    interface UploadListener {
        fun onUploadStart()
        fun onUploadFinished(uploadState: UploadState?)
    }

    /**
     * Holds the single LogManager, created when the companion's instance property first reads it.
     */
    private object Holder {
        val instance = LogManager()
    }

    companion object {
        private const val TAG = "LogManager"

        /**
         * Uses the app-specific external files directory, and falls back to the internal files
         * directory when the external one is null.
         */
        @androidx.annotation.NonNull
        private val BASE_PATH: String =
            (if (SohuApplication.getInstance().getExternalFilesDir(null) != null
            ) SohuApplication.getInstance().getExternalFilesDir(null)!! else SohuApplication.getInstance()
                .getFilesDir()).getPath()
        val instance: LogManager =
            Holder.instance
        /**
         * Kept in the companion so every call shares the throttle window. It starts at 0, so the
         * first automatic call always passes.
         */
        private var lastUploadTime: Long = 0

        private fun makeResourceToast(context: Context?, @StringRes resId: Int) {
            ToastUtils.showLongResToast(context, resId)
        }

        private fun makeTextToast(context: Context?, text: String?) {
            ToastUtils.showLongToast(context, text)
        }

        /**
         * Runs on the lite upload thread pool. The uploading flag is already raised in upload()
         * before this task is queued.
         */
        private fun uploadLogs(
            manager: LogManager,
            isAuto: Boolean,
            retrieve: LogRetrieve?,
            context: Context
        ) {
            // Sets again the flag already claimed in upload(). LogUtils is also told an upload is
            // in progress, and the two are cleared together below.
            manager.uploading.set(true)
            LogUtils.setUploadingLogs(true)
            if (!isAuto) {
                manager.showResourceToastIfNoRetrieve(
                    retrieve,
                    context,
                    R.string.tip_log_start_upload
                )
            }
            LogUtils.d(TAG, context.getString(R.string.tip_log_start_upload))
            val listener: UploadListener? = manager.uploadListener
            if (listener != null) {
                listener.onUploadStart()
            }
            // Called before prepare and collectLogFiles, so collection runs after the appender
            // flush.
            LogUtils.appenderFlush(true)
            LogFileHelper.prepare(SohuApplication.getInstance().getApplicationContext())
            val files = LogFileHelper.collectLogFiles(context, retrieve)
            // With no files, no upload callback would ever reach checkFinished. The flag is
            // cleared here, and the listener gets no finish event.
            if (CollectionUtils.isEmpty(files)) {
                // Nothing to upload, so release the uploading state again
                manager.uploading.set(false)
                LogUtils.setUploadingLogs(false)
                UserActionStatistUtil.sendRetrieveLog("3", "", retrieve != null)
                return
            }
            // A retrieve request supplies its own endTime. Otherwise the current time is formatted
            // as yyyy-MM-dd HH:mm:ss and sent with every file.
            val endTime = if (retrieve != null) retrieve.endTime else SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.CHINA
            ).format(Date().time)
            val total = files.size
            // One-element arrays let each file's anonymous listener update the same counts. total
            // is fixed before any upload starts, so checkFinished compares against the full list.
            val uploadedFiles = intArrayOf(0)
            val failedFiles = intArrayOf(0)
            LogUtils.d(TAG, "共有" + total + " 条日志要上传")
            for (filePath in files) {
                // A blank path counts as a failure and no upload is started for it.
                if (StringUtils.isBlank(filePath)) {
                    failedFiles[0]++
                    continue
                }
                LogUtils.d(TAG, "开始上传：$filePath")
                val uploadFileRequest: LiteUploadRequest =
                    DataRequestUtils.buildUploadFileRequest(
                        SohuApplication.getInstance().getApplicationContext(),
                        File(filePath),
                        endTime
                    )
                // Uploads start one after another without waiting, so their callbacks can finish
                // in any order. Each callback counts its own file and calls checkFinished.
                LiteUploadManager.getInstance()
                    .startFileUpload(uploadFileRequest, object : ILiteUploadListener {
                        override fun onUploadComplete(
                            request: LiteUploadRequest,
                            response: String
                        ) {
                            LogUtils.d(
                                TAG,
                                "PlayCatonLog------stopPlayCatonLogAndUpload-onSuccess() call with: response = $response"
                            )
                            try {
                                val result =
                                    JSON.parseObject(response)
                                // A body that is not valid JSON throws and is caught below. A
                                // missing or non-Int code counts as a failure.
                                if (result == null || !(result["code"] is Int)) {
                                    failedFiles[0]++
                                    checkFinished()
                                    return
                                }

                                val code =
                                    result["code"] as Int?
                                if (code == 200) {
                                    uploadedFiles[0]++
                                    val finished = checkFinished()
                                    SohuApplication.getInstance4().runOnMainThread {
                                        logUploadSuccess(
                                            uploadedFiles,
                                            total,
                                            finished,
                                            retrieve,
                                            isAuto,
                                            manager,
                                            context
                                        )
                                    }
                                } else {
                                    failedFiles[0]++
                                    checkFinished()
                                    val message =
                                        result["message"] as? String
                                    // Builds the failure text from the server code and message.
                                    // The message is null when it is missing or not a string.
                                    val text = SohuApplication.getInstance().getApplicationContext()
                                        .getString(
                                            R.string.tip_log_upload_failed_with_reason,
                                            code,
                                            message
                                        )
                                    manager.showTextToastIfNoRetrieve(retrieve, context, text)
                                }
                            } catch (e: Error) {
                                // Errors are caught as well as Exceptions, so a parse or cast
                                // failure still counts the file and the pass can finish.
                                LogUtils.e(TAG, e)
                                failedFiles[0]++
                                checkFinished()
                            } catch (e: Exception) {
                                LogUtils.e(TAG, e)
                                failedFiles[0]++
                                checkFinished()
                            }
                        }

                        override fun onUploadFailed(
                            request: LiteUploadRequest,
                            error: LiteUploadError
                        ) {
                            LogUtils.d(
                                TAG,
                                "PlayCatonLog------stopPlayCatonLogAndUpload-onFailure() call with: $error"
                            )
                            // A transport failure counts the same as a rejected response. The
                            // toast appears only for manual uploads made with no retrieve.
                            failedFiles[0]++
                            checkFinished()
                            if (!isAuto) {
                                manager.showResourceToastIfNoRetrieve(
                                    retrieve,
                                    context,
                                    R.string.tip_log_upload_failed
                                )
                            }
                        }

                        // Runs on the main thread for each successful file. finished is true only
                        // for the callback that completes a pass with no failures, and only then
                        // are uploaded logs cleared and the success toast shown.
                        private fun logUploadSuccess(
                            uploadedFiles: IntArray,
                            total: Int,
                            finished: Boolean,
                            retrieve: LogRetrieve?,
                            isAuto: Boolean,
                            manager: LogManager,
                            context: Context
                        ) {
                            LogUtils.d(
                                TAG,
                                "uploadSuccess: uploadedFiles=" + uploadedFiles[0] + ", total size =" + total
                            )
                            if (finished) {
                                // clearUploaded receives true when no retrieve was given.
                                LogFileHelper.clearUploaded(retrieve == null)
                                if (!isAuto) {
                                    manager.showResourceToastIfNoRetrieve(
                                        retrieve,
                                        context,
                                        R.string.tip_log_upload_success
                                    )
                                }
                            }
                        }

                        // Returns true only for the call that brings uploaded plus failed up to
                        // total with zero failures. For example, with total 3, two successes and
                        // one failure give PART_SUCCESS and false, so uploaded files are not
                        // cleared. The listener call and the statistics are skipped when no
                        // listener is set.
                        private fun checkFinished(): Boolean {
                            if (uploadedFiles[0] + failedFiles[0] == total) {
                                manager.uploading.set(false)
                                LogUtils.setUploadingLogs(false)
                                if (failedFiles[0] == 0) {
                                    val listener: UploadListener? = manager.uploadListener
                                    if (listener != null) {
                                        listener.onUploadFinished(UploadState.UPLOAD_STATE_ALL_SUCCESS)
                                        UserActionStatistUtil.sendRetrieveLog(
                                            "4",
                                            "",
                                            retrieve != null
                                        )
                                    }
                                    // Returned even when there is no listener, because
                                    // logUploadSuccess needs it to decide on cleanup.
                                    return true
                                } else if (uploadedFiles[0] == 0) {
                                    val listener: UploadListener? = manager.uploadListener
                                    if (listener != null) {
                                        listener.onUploadFinished(UploadState.UPLOAD_STATE_FAIL)
                                        UserActionStatistUtil.sendRetrieveLog(
                                            "5",
                                            "",
                                            retrieve != null
                                        )
                                    }
                                } else {
                                    val listener: UploadListener? = manager.uploadListener
                                    if (listener != null) {
                                        listener.onUploadFinished(UploadState.UPLOAD_STATE_PART_SUCCESS)
                                        UserActionStatistUtil.sendRetrieveLog(
                                            "6",
                                            "",
                                            retrieve != null
                                        )
                                    }
                                }
                            }
                            return false
                        }
                    }, SohuApplication.getInstance())
            }
        }
    }
}
