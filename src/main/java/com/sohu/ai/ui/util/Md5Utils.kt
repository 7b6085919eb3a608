/*
 * Returns the MD5 of a string as 32 lowercase hex characters, or null when the MD5 algorithm is
 * unavailable.
 */
package com.sohu.ai.ui.util

import com.android.sohu.sdk.common.toolbox.LogUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object Md5Utils {
    /**
     * 字符串进行md5，将byte转换为16进制
     */
    @JvmStatic
    fun md5(key: String): String? {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.reset()
            // Kotlin's toByteArray uses UTF-8, so non-ASCII input is hashed as its UTF-8 bytes.
            digest.update(key.toByteArray())
            //将得到的字节数组变成字符串返回
            val byteArray = digest.digest()
            var md5StrBuff = ""
            var i = 0
            // Each pass handles two bytes, relying on the 16-byte digest having an even length. A
            // byte below 0x10 gets a leading zero, so 0x0A becomes 0a and every byte yields two
            // characters.
            while (i < byteArray.size) {
                //1个byte转换为2个字符，所以从0开始，从2倍数开始取
                if (byteArray[i].toInt() and 0xFF < 0x10) md5StrBuff +=
                    "0" + Integer.toHexString(byteArray[i].toInt() and 0xFF) else md5StrBuff +=
                    Integer.toHexString(byteArray[i].toInt() and 0xFF)
                if (byteArray[i + 1].toInt() and 0xFF < 16) md5StrBuff +=
                    "0" + Integer.toHexString(byteArray[i + 1].toInt() and 0xFF) else md5StrBuff +=
                    Integer.toHexString(byteArray[i + 1].toInt() and 0xFF)
                i += 2
            }
            //去除首尾的空格和控制字符
            var start = 0
            var end = md5StrBuff.length - 1
            var startFound = false
            // Moves start forward past leading characters with code 32 or lower, then moves end
            // back past trailing ones, stopping at the first non-blank.
            while (start <= end) {
                val startnow = md5StrBuff[if (!startFound) start else end].code <= 32
                if (!startFound) {
                    if (!startnow) startFound = true else start++
                } else {
                    if (!startnow) break else end--
                }
            }
            md5StrBuff = md5StrBuff.subSequence(start, end + 1).toString().lowercase(Locale.getDefault())
            return md5StrBuff
        } catch (e: NoSuchAlgorithmException) {
            LogUtils.e(e)
        }
        return null
    }
}
