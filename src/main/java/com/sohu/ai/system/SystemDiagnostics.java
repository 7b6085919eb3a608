/*
 * Static helpers that gather diagnostics: a text dump of every thread's stack, the share of memory
 * available, the free share of external and system storage, the crash-report directory path and a
 * capped logcat capture. The percentage methods return -1 when the API level is too low or the
 * totals are zero; otherwise they return a value from 0 to 100 rounded to two decimals.
 */
package com.sohu.ai.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.storage.SHStorageBusinessLayerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class SystemDiagnostics {

    public static String dumpThreadStacks() {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        StringBuilder sBuilder = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            Thread thread = entry.getKey();
            String name = thread.getName();
            long id = thread.getId();
            // Each thread is written as "#name(id)", then its frames one per line, then two blank
            // lines; thread order follows the map and is not fixed.
            sBuilder.append("#" + name);
            sBuilder.append("(" + id + ")\n");
            StackTraceElement[] stackTraceElements = entry.getValue();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                sBuilder.append(stackTraceElement.toString() + "\n");
            }
            sBuilder.append("\n\n");
        }
        return sBuilder.toString();
    }

    public static float getMemoryUsagePercent(Context context) {
        float result = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long totalMem = memoryInfo.totalMem;
            if (totalMem != 0) {
                // Gives the available share: 1.5 GB available of 4 GB is 0.375, times 10000 is
                // 3750, which is rounded and divided by 100 to give 37.5.
                result = Math.round((memoryInfo.availMem * 1.0f / totalMem) * 10000f) / 100f;
            }
        }

        return result;
    }

    public static float getExternalStorageFreePercent() {
        float result = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Without mounted external storage, the method returns -1 without reading sizes.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                if (blockCount > 0) {
                    // 250 free blocks of 1000 give 25.0; the block size cancels out, so it is used
                    // only in the log lines.
                    result = Math.round((availableBlocks * 1.0f / blockCount) * 10000f) / 100f;
                }
                LogUtils.d("BuglyUtils", " SDCard block Size:" + blockSize + ",block count:" + blockCount
                        + ",Total:"
                        + blockCount * blockSize
                        / 1024 + "KB");
                LogUtils.d("BuglyUtils", "SDCard avail block size:" + availableBlocks + ",Rest:" + availableBlocks
                        * blockSize / 1024 + "KB");
            }
        }

        return result;
    }

    public static float getSystemStorageFreePercent() {
        float result = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Measures the root (system) partition and, unlike the external case, checks no mount
            // state.
            File file = Environment.getRootDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getBlockCountLong();
            long availableBlocks = statFs.getAvailableBlocksLong();
            if (blockCount > 0) {
                result = Math.round((availableBlocks * 1.0f / blockCount) * 10000f) / 100f;
            }
            LogUtils.d("BuglyUtils", "System block size:" + blockSize + ",block count:" + blockCount
                    + ",Total:"
                    + blockCount * blockSize
                    / 1024 + "KB");
            LogUtils.d("BuglyUtils", " System avail block size:" + availableBlocks + " Rest: " + availableBlocks
                    * blockSize / 1024 + "KB");
        }

        return result;
    }

    public static String getCrashReportPath(Context context) {
        return SHStorageBusinessLayerUtil.getAppTracePath(context) + "CrashReport/";
    }

    private static Process mLogcatProc = null;

    public static String readLogcat() {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            android.os.Process.myPid();
            // "-d" makes logcat dump the current buffer and exit, so the read loop ends at end of
            // stream; "threadtime" adds date, time, process and thread ids to each line.
            mLogcatProc = Runtime.getRuntime().exec("logcat -d -v threadtime");
            reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped, and every kept line gets a newline appended.
                if (line.length() == 0) {
                    continue;
                }

                builder.append(line);
                builder.append("\n");
            }
        } catch (IOException e) {
            LogUtils.printStackTrace(e);
        } finally {
            // The process is destroyed and the static field cleared even after a read error, and
            // whatever was read so far is still returned.
            if (mLogcatProc != null) {
                mLogcatProc.destroy();
                mLogcatProc = null;
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }

        String logcat = builder.toString();

        // 设置上报的logcat数组
        byte[] inByte = logcat.getBytes();
        // Caps the result at 300 KB (307200 bytes) in the platform-default encoding: 500000 bytes
        // are cut to the first 307200, while 1000 bytes stay whole. The cut counts bytes, so a
        // multi-byte character at the boundary may be split.
        int max_size = 1024 * 300;
        max_size = (max_size > inByte.length) ? inByte.length : max_size;
        byte[] logcatByte = new byte[max_size];
        for (int i = 0; i < max_size; i++) {
            logcatByte[i] = inByte[i];
        }
        logcat = new String(logcatByte);
        return logcat;
    }
}
