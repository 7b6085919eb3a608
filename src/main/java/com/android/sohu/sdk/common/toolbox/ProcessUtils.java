/*
 * Finds the name of the current process and checks whether a package owns the front task.
 * getProcessName tries its sources in order and moves to the next only while the name is still
 * empty: first Application.getProcessName on Android P and later, then this process's cmdline
 * file, then the ActivityManager list of running processes. All failures end in an empty string or
 * false, never an exception.
 */
package com.android.sohu.sdk.common.toolbox;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * 进程相关的公共类
 */
public class ProcessUtils {
    public static final String TAG = "l";

    /**
     * Reads /proc/<pid>/cmdline for this process. trim strips characters at or below U+0020 from
     * both ends, NUL as well as whitespace. A blank result becomes "".
     */
    private static String readProcessCmdline() {
        String pkgName = FileUtils.readFile("/proc/" + Process.myPid(), "cmdline");
        if (StringUtils.isNotBlank(pkgName)) {
            pkgName = pkgName.trim();
        } else {
            pkgName = "";
        }
        return pkgName;
    }

    public static String getProcessName(Context context) {
        String processName = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (StringUtils.isEmpty(processName)) {
            processName = ProcessUtils.readProcessCmdline();
        }

        if (StringUtils.isEmpty(processName)) {
            try {
                int myPid = Process.myPid();
                ActivityManager mActivityManager =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (mActivityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                            mActivityManager.getRunningAppProcesses();
                    if (CollectionUtils.isNotEmpty(runningAppProcesses)) {
                        // The loop doesn't stop at a match, so if several entries share this pid
                        // the last one wins. An exception keeps whatever name was found before it,
                        // which can be "".
                        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                            if (processInfo.pid == myPid) {
                                processName = processInfo.processName;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // 获取失败时返回已有结果
            }
        }
        return processName;
    }

    /**
     * Compares the package name with the package of the top activity in the single task returned
     * by getRunningTasks(1). It gives false for a null context, an empty name, a null or empty
     * task list, or an exception while reading the top activity.
     */
    public static boolean isTopPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> procList = am.getRunningTasks(1);
        if (procList != null && procList.size() != 0) {
            try {
                return packageName.equals(procList.get(0).topActivity.getPackageName());
            } catch (Exception e) {
                LogUtils.w(TAG, e);
                return false;
            }
        } else {
            return false;
        }
    }
}
