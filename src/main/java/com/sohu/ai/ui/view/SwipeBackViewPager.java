/*
 * ViewPager that neither intercepts nor consumes touches, so dragging never pages it. It forwards
 * events to the shared SwipeGestureHandler while it can scroll right, and still dispatches them to
 * its children.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.sohu.ai.system.SwipeGestureHandler;

public class SwipeBackViewPager extends ViewPager {

    public SwipeBackViewPager(Context context) {
        super(context);
    }

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always false, so child views keep receiving the whole gesture.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canScrollHorizontally(1)) {
            SwipeGestureHandler.getInstance().trackMoveEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves each event unconsumed, so it goes back up to the parent.
        return false;
    }
}
