package com.sohu.ai.control.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.screen.ScreenManager;

/**
 * Window and theme facts of an activity: the activity behind a context, multi-window mode and
 * translucent themes.
 */
public class ActivityThemeUtil {

    private static final String TAG = "ActivityThemeUtil";

    /**
     * The activity a context belongs to, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    /**
     * True when the activity's theme has a translucent or floating window.
     */
    public static boolean isTranslucentTheme(Activity activity) {
        if (activity == null) {
            return false;
        }
        TypedArray array = null;
        try {
            array = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            return array.getBoolean(0, false) || array.getBoolean(1, false);
        } catch (Exception e) {
            LogUtils.e(TAG, "isTranslucentTheme", e);
            return false;
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    /**
     * Called when window insets arrive: brings the screen state up to date with the window of
     * the context's activity (its multi-window mode and real screen size).
     */
    public static void adjustForWindowInsets(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        ScreenManager screenManager = ScreenManager.getInstanceLazy();
        screenManager.updateMultiWindowMode(isInMultiWindowMode(activity));
        screenManager.updateScreenSize(activity);
    }
}
