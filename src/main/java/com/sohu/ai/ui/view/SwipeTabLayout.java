/*
 * Material TabLayout that passes touch events to the shared SwipeGestureHandler as long as its tab
 * strip can still scroll right, without changing how the tabs themselves handle them.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.sohu.ai.system.SwipeGestureHandler;

public class SwipeTabLayout extends TabLayout {

    public SwipeTabLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the strip fits entirely on screen there is no scroll range, so this is false and
        // nothing is forwarded.
        if (canScrollHorizontally(1)) {
            SwipeGestureHandler.getInstance().trackMoveEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
