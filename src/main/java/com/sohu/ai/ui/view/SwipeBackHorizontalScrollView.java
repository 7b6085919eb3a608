/*
 * Horizontal scroll view that passes each touch event to the shared SwipeGestureHandler while its
 * content can still scroll right, then dispatches it normally.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.sohu.ai.system.SwipeGestureHandler;

public class SwipeBackHorizontalScrollView extends HorizontalScrollView {

    public SwipeBackHorizontalScrollView(Context context) {
        super(context);
    }

    public SwipeBackHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Direction 1 means rightward, so at the right edge events skip the handler.
        if (canScrollHorizontally(1)) {
            SwipeGestureHandler.getInstance().trackMoveEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
