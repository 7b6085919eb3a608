/*
 * Caches, for the current process, its name and whether it is the app's main process. init must
 * run before the getters, which otherwise return null and false.
 */
package com.sohu.ai.system;

import android.content.Context;
import android.os.Process;

import com.android.sohu.sdk.common.toolbox.ProcessUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;


public class ProcessInfo {

    //当前进程名称
    private static String processName;
    private static String packageName;

    private static boolean isMainProcess = false;

    public static String getProcessName() {
        return processName;
    }

    public static void init(Context context) {
        //当前进程名称
        processName = ProcessUtils.getProcessName(context);
        int mPid = Process.myPid();

        packageName = context.getApplicationInfo().packageName;

        if (StringUtils.isBlank(packageName)) {
            // A blank package name falls back to this fixed value before the comparison below.
            packageName = "com.sohu.ai";
        }

        String remoteService = packageName + ":pushservice";

        // A blank process name counts as main. "com.sohu.ai" is main, but
        // "com.sohu.ai:pushservice" is not.
        isMainProcess = StringUtils.isBlank(processName) || processName.equals(packageName);
    }

    public static boolean isMainProcessFlag() {
        return isMainProcess;
    }
}
