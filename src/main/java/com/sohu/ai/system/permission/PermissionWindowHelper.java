/*
 * A process-wide singleton that shows permission hint popups and hides them. The holder class
 * builds the single instance on the first getInstance call. showHint builds and shows a new hint
 * window on each call, then hands it to the one shared lifecycle observer. That observer dismisses
 * any popup from the previous call. dismissHint dismisses the current popup and unregisters the
 * observer from the given activity.
 */
package com.sohu.ai.system.permission;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class PermissionWindowHelper {

    private PermissionLifeCycleObserver lifeCycleObserver;

    public static PermissionWindowHelper getInstance() {
        return PermissionWindowHelper.HelperHolder.instance;
    }

    private static class HelperHolder {
        static PermissionWindowHelper instance = new PermissionWindowHelper();
    }

    private PermissionWindowHelper() {
        new Handler(Looper.getMainLooper());
        // One observer is shared by all calls, so only the most recent hint is tracked.
        lifeCycleObserver = new PermissionLifeCycleObserver();
    }

    public void dismissHint(FragmentActivity activity) {
        if (lifeCycleObserver != null) {
            lifeCycleObserver.release();
            lifeCycleObserver.detach(activity);
        }
        LogUtils.d("PermissionWindowHelper", "dismissPermissionHint with activity = " + activity.hashCode());

    }

    public void showHint(final FragmentActivity activity, String title, String hint) {
        final PermissionHintWindow view = new PermissionHintWindow(activity);
        // The window shows itself before attach runs. attach then dismisses the earlier popup, not
        // this one.
        view.showHint(title,hint);
        lifeCycleObserver.attach(activity, view);
        LogUtils.d("PermissionWindowHelper", "showPermissionHint with activity = " + activity.hashCode() + "; tile = " + title + "; hint = " + hint);
    }
}
