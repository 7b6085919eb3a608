/*
 * Collects a snapshot of CPU and thermal state by reading single-line values from the Linux sysfs
 * files under /sys/devices/system/cpu and /sys/class/thermal. Each reader opens one file, takes
 * only its first line and closes the reader in a finally block. Any read or parse failure is
 * logged and turned into a fallback value instead of being thrown. getCpuInfo calls every reader
 * once and gathers the results into a string map.
 */
package com.sohu.ai.util

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern

object CpuInfoReader {
    /*
    * Check if a name of sys file is of format 'cpuNum' where Num is a number
    * */
    private fun isCpuName(pathname: File): Boolean {
        // Pattern.matches must match the whole name, so entries such as cpufreq or cpuidle are not
        // counted, while cpu0 and cpu12 are.
        return Pattern.matches("cpu[0-9]+", pathname.name)
    }

    private fun countCpuCores(): Int {
        var cpuCount = 0
        try {
            // Counts the matching entries, so the loop in getCpuFrequencies assumes they are
            // numbered without gaps starting at 0.
            val files = File("/sys/devices/system/cpu/").listFiles { pathname -> isCpuName(pathname) }
            if (files != null) {
                cpuCount = files.size
            }
        } catch (e: Exception) {
            LogUtils.e("CpuConfig", e)
        }

        // Stays 0 when the directory cannot be listed or listing throws, which makes
        // getCpuFrequencies return an empty string.
        return cpuCount
    }

    fun getCpuFrequencies(context: Context?): String {
        val sb = StringBuilder()
        val cpuCount: Int = countCpuCores()
        var reader: BufferedReader? = null
        try {
            for (i in 0 until cpuCount) {
                val path = "/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq"
                // 先检查文件是否存在
                if (File(path).exists()) {
                    // Closes the previous core's reader before opening the next one, so at most
                    // one file is open and finally only has to close the last one.
                    reader?.close()
                    reader = BufferedReader(FileReader(path))
                    // 读取第一行数据
                    val thisLine = reader.readLine()
                    if (thisLine != null) {
                        // Only the second argument (the file's line) is formatted, so the core
                        // index is not written; cores at 300000 and 1804800 produce
                        // "300000,1804800,".
                        val freq = String.format(Locale.ENGLISH, "%2\$s,", i, thisLine) // i is the index of the CPU and freq is thisLine of the file
                        sb.append(freq)
                    }
                } else {
                    // A core whose scaling_cur_freq file is absent adds "Stopped " with no comma,
                    // for example "300000,Stopped 1804800,".
                    sb.append("Stopped ")
                }
            }
        } catch (e: Exception) {   // Either file not found or content not formatted properly
            // An exception ends the loop, so the returned string holds only the cores read before
            // the failure.
            LogUtils.e("CpuConfig", e)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                LogUtils.e("CpuConfig", e)
            }
        }

        return sb.toString()
    }

    fun getCpuGovernor(): String? {
        var governor: String? = null
        var reader: BufferedReader? = null
        try {
            // Reads only cpu0, so other cores' governors are not checked.
            reader = BufferedReader(FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor"))
            val thisLine = reader.readLine()
            if (thisLine != null) {
                governor = thisLine
            }
        } catch (e: Exception) { // Either file not found or content not formatted properly
            LogUtils.e("CpuConfig", e)
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                LogUtils.d("CpuConfig", e)
            }
        }

        return governor
    }

    fun getMaxCpuFreq(): Long {
        var result = 0L
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))
            val thisLine = reader.readLine()
            if (thisLine != null) {
                // toLong throws on a blank or non-numeric line, and the catch below leaves result
                // at 0.
                result = thisLine.toLong()
            }
        } catch (e: Exception) { //Either file not found or content not formatted properly
            LogUtils.e("CpuConfig", e)
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                LogUtils.e("CpuConfig", e)
            }
        }

        return result
    }

    fun getMinCpuFreq(): Long {
        var result = 0L
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"))
            val thisLine = reader.readLine()
            if (thisLine != null) {
                // As in getMaxCpuFreq, a line that cannot be parsed leaves the result at 0, so 0
                // means the value is unknown.
                result = thisLine.toLong()
            }
        } catch (e: Exception) { //Either file not found or content not formatted properly
            LogUtils.e("CpuConfig", e)
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                LogUtils.e("CpuConfig", e)
            }
        }

        return result
    }

    fun getCpuTemperature(): String {
        var result = ""
        var reader: BufferedReader? = null
        try {
            // Reads only thermal zone 1, and the zone's kind is whatever getThermalType reports.
            reader = BufferedReader(FileReader("/sys/class/thermal/thermal_zone1/temp"))
            val thisLine = reader.readLine()
            if (thisLine != null) {
                val temp = thisLine.toLong()
                // The value is divided by 1000, so 42500 becomes "42.5", and a negative reading
                // becomes "Unknow".
                result = if (temp < 0) {
                    "Unknow"
                } else {
                    (temp * 1.0f / 1000).toString()
                }
            }
        } catch (e: Exception) {
            LogUtils.e("CpuConfig", e)
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                LogUtils.d("CpuConfig", e)
            }
        }

        // An empty string means the file was missing, empty or not numeric.
        return result
    }

    fun getThermalType(): String? {
        var result: String? = null
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/sys/class/thermal/thermal_zone1/type"))
            val thisLine = reader.readLine()
            if (thisLine != null) {
                result = thisLine
            }

        } catch (e: Exception) {
            LogUtils.e("CpuConfig", e)
            // The finally block still closes the reader before this empty string is returned, and
            // an empty file returns null instead.
            return ""
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
                LogUtils.e("CpuConfig", e)
            }
        }

        return result
    }

    fun getCpuInfo(context: Context): MutableMap<String, String> {
        val result: MutableMap<String, String> = HashMap()
        val thermalType = getThermalType()
        // Null results are mapped to "", so every value in the map is non-null, and the numeric
        // entries read "0" when their files are unreadable.
        result["Type"] = thermalType ?: ""
        result["Temp"] = getCpuTemperature()
        result["Freq"] = getCpuFrequencies(context)
        result["MinFreq"] = getMinCpuFreq().toString()
        result["MaxFreq"] = getMaxCpuFreq().toString()
        result["Governor"] = getCpuGovernor() ?: ""

        return result
    }

}
