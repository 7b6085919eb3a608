package com.sohu.ai.control.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Reads the app's tasks from ActivityManager; an empty list when the service is missing.
 */
public class RunningTaskQuery {

    public static List<ActivityManager.AppTask> getAppTasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return Collections.emptyList();
        }
        return am.getAppTasks();
    }

    /**
     * Before API 23: at most maxNum of the running tasks, most recent first.
     */
    @SuppressWarnings("deprecation")
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int maxNum) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return Collections.emptyList();
        }
        return am.getRunningTasks(maxNum);
    }
}
