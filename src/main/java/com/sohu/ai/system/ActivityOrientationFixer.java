/*
 * Re-applies the screen orientation last requested in the app to an activity that is finishing,
 * only on API 27, reading the value kept by the lifecycle monitor singleton.
 */
package com.sohu.ai.system;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor;

public class ActivityOrientationFixer {

    private static String logTag = "q";

    public static void fixOrientationBug(Activity activity) {
        if (activity == null) {
            return;
        }
        // Android 8.1 上结束中的 Activity 重新设置最近一次请求的屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && activity.isFinishing() &&
                (ActivityLifecycleMonitor.getInstance().getLastRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                        ActivityLifecycleMonitor.getInstance().getLastRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                        ActivityLifecycleMonitor.getInstance().getLastRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            LogUtils.d(logTag, "setRequestedOrientation fix bug");
            // Only portrait, landscape or reverse landscape pass the check above; any other
            // recorded value, such as unspecified or sensor-driven, leaves the activity's
            // orientation as it is.
            activity.setRequestedOrientation(ActivityLifecycleMonitor.getInstance().getLastRequestedOrientation());
        }
    }
}
