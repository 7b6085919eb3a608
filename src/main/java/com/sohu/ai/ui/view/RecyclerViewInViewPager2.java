/*
 * Decides, gesture by gesture, whether the parent may intercept touches. onInterceptTouchEvent
 * runs handleIntercept before the normal RecyclerView interception. On down the parent is blocked.
 * On move the block is kept or released, based on the drag direction and whether the list can
 * still scroll that way. On up or cancel it is released. The down point kept in mDownX/mDownY is
 * the reference for every later move.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView placed inside a ViewPager2 (or another scrolling parent): while the user drags
 * along the list's own direction and the list can still scroll that way, the parent is kept from
 * taking the gesture.
 */
public class RecyclerViewInViewPager2 extends RecyclerView {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public RecyclerViewInViewPager2(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewInViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewInViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This runs before super, so the parent's permission is set for this event whatever
        // RecyclerView itself decides.
        handleIntercept(e);
        return super.onInterceptTouchEvent(e);
    }

    private void handleIntercept(MotionEvent e) {
        LayoutManager lm = getLayoutManager();
        if (lm == null || getParent() == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                // Blocking from the first event keeps the parent from taking the gesture before
                // any movement has been measured.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                boolean horizontal = lm.canScrollHorizontally();
                float along = horizontal ? dx : dy;
                float across = horizontal ? dy : dx;
                // While both offsets stay under the slop, the earlier decision (blocked since
                // down) stays in force.
                if (Math.abs(along) < mTouchSlop && Math.abs(across) < mTouchSlop) {
                    break;
                }
                // For example, a vertical list with dx = 5 and dy = -40 gives along = -40, so
                // direction is 1; at the bottom, canScrollVertically(1) is false and the parent
                // may take the drag.
                if (Math.abs(along) > Math.abs(across)) {
                    // Scrolling toward negative offsets needs direction -1.
                    int direction = along > 0 ? -1 : 1;
                    boolean canScroll = horizontal ? canScrollHorizontally(direction) : canScrollVertically(direction);
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                } else {
                    // A drag that is mostly across the list's direction is left to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is over, so the parent gets normal interception back.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
    }
}
