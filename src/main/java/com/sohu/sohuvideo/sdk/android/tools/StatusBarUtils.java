/*
 * Reads the system status bar and navigation bar heights in pixels from the platform's own dimen
 * resources, and sets or clears the light status bar flag on an activity's window. Both height
 * lookups share getSystemDimen, which yields 0 for a null context or for a name with no matching
 * resource, so callers get 0 instead of an exception.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

/**
 * Status bar and navigation bar sizes, and the status bar icon colour.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    /**
     * Dark status bar icons on a light background when lightBackground is true, light icons
     * otherwise (API 23+).
     */
    public static void StatusBarLightMode(Activity activity, boolean lightBackground) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light status bar bit is changed; every other system UI flag already on the
        // decor view is written back unchanged.
        int flags = decorView.getSystemUiVisibility();
        if (lightBackground) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static int getSystemDimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the name is unknown, hence the check before reading the
        // size.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
