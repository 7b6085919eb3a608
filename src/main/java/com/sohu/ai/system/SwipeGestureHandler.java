/*
 * Detects a horizontal swipe that should close a screen, with all state held in one singleton.
 * handleTouchEvent feeds a GestureDetector whose fling callback compares distance, speed and
 * direction and then calls the close listener. trackMoveEvent marks that a child is scrolling
 * sideways, which blocks the fling, and shouldInterceptTouch tells a parent when to take over a
 * sideways drag. The direction, enable flag and listener are shared by every caller, so the last
 * setter wins.
 */
package com.sohu.ai.system;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;

public class SwipeGestureHandler {
    private static class InstanceHolder {
        private static SwipeGestureHandler instance = new SwipeGestureHandler();
    }
    private final String tag = SwipeGestureHandler.class.getSimpleName();
    /**
     * Horizontal fling speed must exceed 1.4 times the vertical speed, which keeps diagonal flings
     * from closing.
     */
    private final static double swipeVerticalThreshold = 1.4;
    /**
     * Static defaults; the constructor replaces the distance with a quarter of the screen width
     * when that lookup succeeds.
     */
    private static float minFlingDistance = 300;
    private static float minFlingVelocity = 400;
    private OnCloseListener closeListener;
    private boolean flingEnabled = true;
    private boolean fromLeft = true;
    private boolean horizontalScrolling = false;
    private GestureDetector gestureDetector;
    private int prevX;
    private int prevY;
    private int touchSlop;
    private int downX;
    private int lastX;
    private int lastY;


    public static SwipeGestureHandler getInstance() {
        return InstanceHolder.instance;
    }

    private SwipeGestureHandler() {
        try {
            // A 1080-pixel-wide screen gives 270; if the lookup throws, the 300 default stays.
            minFlingDistance = DisplayUtils.getScreenWidth(SohuApplication.getInstance4().getApplicationContext()) / 4;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        gestureDetector = new GestureDetector(SohuApplication.getInstance4().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
                if(e1 == null || e2 == null || !flingEnabled || horizontalScrolling){
                    return false;
                }


                float distance;
                float velocity;

                // Distance and velocity are signed toward the close direction, so a swipe the
                // other way comes out negative and fails the checks.
                if (fromLeft) {
                    distance = e2.getX() - e1.getX();
                } else {
                    distance = e1.getX() - e2.getX();
                }

                if (fromLeft) {
                    velocity = velocityX;
                } else {
                    velocity = -velocityX;
                }

                // Coming from the left with x moving from 100 to 500, velocityX 1200 and velocityY
                // 300: 400 > 270, 1200 > 400 and 1200 > 420, so the listener fires.
                if (distance > minFlingDistance && velocity > minFlingVelocity && Math.abs(velocityX) > Math.abs(velocityY * swipeVerticalThreshold)) {
                    LogUtils.d(tag , "fling right dis :" + distance + "velocityX :" + velocityX + "velocityY * 1.4"
                            + velocityY * 1.4);
                    if(closeListener != null) {
                        closeListener.onClose();
                    }
                    return false;
                } else {
                    LogUtils.d(tag, e2.getX() + " " + e2.getY());
                }
                return false;
            }
        });
        touchSlop = ViewConfiguration.get(SohuApplication.getInstance4().getApplicationContext()).getScaledTouchSlop();
    }


    public boolean handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared before the detector sees the down event, so a new gesture starts without the
            // previous child scroll blocking it.
            horizontalScrolling = false;
        }
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public boolean trackMoveEvent(MotionEvent event){
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured against the previous event seen by this method; one mostly
                // horizontal step is enough, and the flag then holds until the next down.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                LogUtils.d(tag, "deltaX:" + deltaX + "deltaY:" + deltaY);
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    horizontalScrolling = true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                horizontalScrolling = false;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return false;
    }

    public boolean shouldInterceptTouch(MotionEvent ev){
        boolean intercepted;
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                intercepted = false;
                downX = x;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                int deltax = x - prevX;
                int deltay = y - prevY;
                LogUtils.d("SwipFrameLayout"," deltax :" + deltax + "deltay :" + deltay);
                // Intercepts only when the latest step is more horizontal than vertical and the
                // finger is beyond the touch slop from its down point; with a slop of 24, a down
                // at 100 and a move to 130 with little vertical change returns true.
                if(Math.abs(deltax) > Math.abs(deltay) && Math.abs(downX-x) > touchSlop){
                    intercepted = true;
                }else {
                    intercepted = false;
                }
                break;
            }

            case MotionEvent.ACTION_UP:{
                intercepted = false;
                break;
            }

            default:{
                intercepted = false;
                break;
            }
        }

        // prevX and prevY are separate from lastX and lastY, so this method and trackMoveEvent can
        // both be fed the same stream without affecting each other.
        prevX = x;
        prevY = y;

        return intercepted;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public void setFromLeft(boolean fromLeft) {
        this.fromLeft = fromLeft;
    }

    public void setFlingEnabled(boolean flingEnabled) {
        this.flingEnabled = flingEnabled;
    }

}
