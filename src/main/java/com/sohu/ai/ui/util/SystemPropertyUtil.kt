/*
 * Reads a system property by running the getprop shell command and returning only the first line
 * of its output.
 */
package com.sohu.ai.ui.util

import com.android.sohu.sdk.common.toolbox.LogUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object SystemPropertyUtil {
    fun getSystemProperty(propName: String): String? {
        var line: String? = null
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(
                InputStreamReader(p.inputStream),
                1024
            )
            // Returns null when the command prints nothing; an IOException is logged and also
            // returns null.
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            LogUtils.e(ex)
            return null
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return line
    }
}
