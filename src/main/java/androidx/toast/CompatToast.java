package androidx.toast;

import android.app.Activity;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Toast gate given to ToastUtils: a toast is let through only while one of the app's activities
 * is resumed (toasts from the background are not reliably shown on newer Android) and only with a
 * message to show. The activity lifecycle monitor reports resume and pause.
 */
public final class CompatToast implements ToastUtils.ToastInterceptor {

    private static final CompatToast INSTANCE = new CompatToast();

    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private CompatToast() {
    }

    public static CompatToast getInstance() {
        return INSTANCE;
    }

    public synchronized void onActivityResumed(Activity activity) {
        resumedActivity = new WeakReference<>(activity);
    }

    /**
     * Clears the record only for the activity that was resumed, since the next activity may be
     * resumed before this one's pause arrives. A finishing activity keeps it until the activity
     * below resumes, so toasts from onActivityResult still show.
     */
    public synchronized void onActivityPaused(Activity activity) {
        if (resumedActivity.get() == activity && !activity.isFinishing()) {
            resumedActivity = new WeakReference<>(null);
        }
    }

    private synchronized boolean isForeground() {
        return resumedActivity.get() != null;
    }

    @Override
    public boolean check(Context context, String message) {
        return context != null && StringUtils.isNotBlank(message) && isForeground();
    }

    @Override
    public boolean check(Context context, int resId) {
        return context != null && resId != 0 && isForeground();
    }
}
