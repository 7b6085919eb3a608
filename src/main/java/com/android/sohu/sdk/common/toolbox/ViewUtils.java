/*
 * Small static view helpers: a global click debounce, measuring a view before layout, and a
 * visibility setter that tolerates null.
 */
package com.android.sohu.sdk.common.toolbox;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Time of the last click accepted by isFastClick, shared by all callers.
     */
    private static long lastClickTime;

    /**
     * True when under 800 ms have passed since the last accepted click; only accepted clicks move
     * lastClickTime. Clicks at 1000, 1500 and 1850 ms give false, true, false, since 1850 is
     * measured against 1000.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    
    public static void measureView(View source) {
        ViewGroup.LayoutParams p = source.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Against an unspecified parent spec, a fixed width is measured EXACTLY, while
        // MATCH_PARENT or WRAP_CONTENT get an unspecified spec.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int height;
        // Only a positive height is fixed; 0, MATCH_PARENT and WRAP_CONTENT all measure unbounded.
        if (lpHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        source.measure(width, height);
    }
    
    public static void setViewVisibility(View view, int visibility) {
        if (view == null) {
            LogUtils.e("ViewUtils", "dest view is null!!!");
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
