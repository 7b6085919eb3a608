/*
 * Resolves the partner number. It reads the value stored in the private "PartnerNoProperties"
 * preferences. When that value is still the "0000" placeholder, it reads the "channel" asset
 * instead, falls back to "93" if the asset text is empty, and writes the result back so later
 * calls find it in preferences. One shared instance is kept in outerInstance, and the read, asset
 * and save helpers live in the companion and use the same preference key.
 */
package com.sohu.ai.channel

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.text.TextUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.sohuvideo.sdk.android.tools.ImportantLogUtils
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class PartnerNoProvider {
    // 本地记录为"0000"时，从assets中读取渠道号并保存到本地
    fun getPartnerNo(context: Context): String {
        // If reading preferences throws, the result is "". That is not "0000", so the empty value
        // is returned without consulting the asset.
        var partnerNo = readPartnerNoFromPrefs(context)

        if ("0000" == partnerNo) {
            partnerNo = readChannelFromAssets(context)
            // The commit result is not checked, so if saving fails the next call reads the asset
            // again.
            savePartnerNoToPrefs(context, partnerNo)
        }
        return partnerNo
    }

    companion object {
        /**
         * Created once when the companion is initialised; SearchSdkConfig reaches the provider
         * through this field.
         */
        val outerInstance: PartnerNoProvider

        init {
            outerInstance = PartnerNoProvider()
        }

        /**
         * 本地保存渠道号所用的key
         *
         * @return
         */
        private val partnerNoKey: String
            private get() = "PartnerNo04171057"


        /**
         * 获取本地保存的渠道号，没有记录时为"0000"
         *
         * @param context
         * @return
         */
        private fun readPartnerNoFromPrefs(context: Context): String {
            var partnerNo: String? = ""
            try {
                val preferences: SharedPreferences = context.getSharedPreferences("PartnerNoProperties", Context.MODE_PRIVATE)
                // The "0000" default marks a missing record and is what triggers the asset read in
                // getPartnerNo.
                partnerNo = preferences.getString(partnerNoKey, "0000").toString()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
            return partnerNo!!
        }


        /**
         * 从assets中读取channel文件，读取渠道号，为空时为"93"
         *
         * @param context
         * @return
         */
        private fun readChannelFromAssets(context: Context): String {
            val channelInfo: String = readAssetText(context, "channel")
            ImportantLogUtils.logNormal(ImportantLogUtils.ModuleType.CHANNEL_TYPE, "从assets中读取渠道号读取成功，渠道号为:" + channelInfo)
            // Only a zero-length text becomes "93"; whitespace or a trailing newline in the asset
            // is kept as part of the number.
            return if (TextUtils.isEmpty(channelInfo)) "93" else channelInfo
        }


        /**
         * 保存渠道号到本地配置中
         *
         * @param context
         * @param partnerNo
         * @return 是否成功
         */
        private fun savePartnerNoToPrefs(context: Context, partnerNo: String?): Boolean {
            var isDone = false
            try {
                val preferences: SharedPreferences = context.getSharedPreferences("PartnerNoProperties", Context.MODE_PRIVATE)
                isDone = preferences.edit().putString(partnerNoKey, partnerNo).commit()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
            return isDone
        }


        /**
         * 读取Asset文件得到Str，读取失败时为空串
         * @param context
         * @param name
         * @return
         */
        fun readAssetText(context: Context, name: String?): String {
            var `is`: InputStream? = null
            return try {
                val assetManager: AssetManager = context.getAssets()
                `is` = assetManager.open(name!!)
                // The buffer is sized by available(), filled with one read and decoded as UTF-8.
                // An IOException from open or read is logged and gives an empty string, and the
                // stream is closed in finally either way.
                val size: Int = `is`.available()

                val buffer = ByteArray(size)
                `is`.read(buffer)
                val charset: Charset = Charset.forName("utf-8")
                String(buffer, charset)
            } catch (e: IOException) {
                LogUtils.e(e)
                ""
            } finally {
                if (`is` != null) {
                    try {
                        `is`.close()
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                }
            }
        }

    }
}
