package com.sohu.ai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sohu.ai.system.SwipeGestureHandler;

/**
 * Wrapper around an activity's content: takes horizontal drags away from the children (they do
 * not scroll sideways) and keeps them, so the activity's swipe-to-close gesture sees them.
 */
public class SwipFrameLayout extends FrameLayout {

    public SwipFrameLayout(Context context) {
        this(context, null);
    }

    public SwipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return SwipeGestureHandler.getInstance().shouldInterceptTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for an intercepted horizontal drag (or when no child took the touch): keep
        // the rest of the gesture here.
        super.onTouchEvent(event);
        return true;
    }
}
