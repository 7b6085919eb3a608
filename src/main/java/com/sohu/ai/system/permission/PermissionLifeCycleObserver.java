/*
 * Keeps one popup tied to one activity lifecycle so the popup is dismissed when that activity is
 * destroyed. attach first dismisses and drops any earlier popup and unregisters from the earlier
 * lifecycle, then registers with the new one. So the observer holds at most one popup and one
 * lifecycle at a time. release only handles the popup; detach only unregisters from the given
 * activity.
 */
package com.sohu.ai.system.permission;

import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class PermissionLifeCycleObserver implements LifecycleObserver {

    private PopupWindow popupWindow;

    private Lifecycle lifecycle;

    public void attach(FragmentActivity activity, PopupWindow popupWindow) {
        // Dismisses the popup from an earlier attach before the reference is overwritten, so that
        // window is not left on screen.
        release();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        this.popupWindow = popupWindow;
        lifecycle = activity.getLifecycle();
        lifecycle.addObserver(this);
    }

    public void release() {
        if (popupWindow != null) {
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            // Clearing the reference makes a repeated release, for example from onDestroy after
            // dismissHint, a no-op.
            popupWindow = null;
            LogUtils.d("PermissionLifeCycleObserver", "release");
        }
    }
    
    public void detach(FragmentActivity activity) {
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Runs when the attached activity is destroyed, so a still-visible popup does not outlive its
     * window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }
}
