/*
 * Shows toast messages through one shared Toast kept in a static field, gated by an installed
 * ToastInterceptor and by whether this app's package is on top. Callers must first run init with
 * the Application context and call setInterceptor; until an interceptor is set, every show method
 * returns without showing anything. Each show call passes the interceptor check, puts the text
 * (from a string or a resource id) on the shared toast on the main thread, adjusts duration or
 * gravity, then shows it, normally only when ProcessUtils.isTopPackage(context, toastTag) agrees.
 */
package com.android.sohu.sdk.common.toolbox;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast
 */
public class ToastUtils {

    /**
     * Application context saved by init; toasts are always built from it, never from the caller's
     * context.
     */
    private static Context appContext;
    
    /**
     * Position reused by setToastText below Android Q: gravity and yOffset are copied from the
     * first toast created there, while xOffset is never assigned in this class and stays 0.
     */
    private static int xOffset;
    private static int yOffset;
    private static int gravity;

    /**
     * The single toast every method writes to; on Q and above it is replaced on each text change,
     * below Q it is created once and reused.
     */
    private static Toast toast;

    /**
     * Package tag stored by init and passed to ProcessUtils.isTopPackage to decide whether a toast
     * may appear.
     */
    private static String toastTag;

    /**
     * 显示Toast
     *
     * @param message resId.
     */
    public static void showResToast(Context context, int message) {
        // Without an interceptor nothing is shown, and a false result from its check also
        // suppresses the toast.
        if (interceptor == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!interceptor.check(context, message)) {
            return;
        }      
        // The resource is resolved to text first, because the show step only displays whatever the
        // shared toast currently holds.
        setMessageFromRes(context, message);
        showIfAllowed(context);
    }

    /**
     * 显示长Toast
     *
     * @param message resId.
     */
    public static void showLongResToast(Context context, int message) {
        if (interceptor == null) {
            return;
        }
        if (!interceptor.check(context, message)) {
            return;
        }      
        setMessageFromRes(context, message);
        // Duration is set after setMessageFromRes because setToastText resets it to LENGTH_SHORT
        // below Q and builds a short toast on Q and above.
        if (toast != null) {
            toast.setDuration(Toast.LENGTH_LONG);
            showIfAllowed(context);
        }
    }

    /**
     * 显示Toast
     *
     * @param msg message.
     */
    public static void showToast(Context context, String msg) {
        if (interceptor == null) {
            return;
        }
        if (!interceptor.check(context, msg)) {
            return;
        }
        setToastText(msg);
        showIfAllowed(context);
    }

    /**
     * 显示Toast
     *
     * @param msg message.
     */
    public static void showToastWithGravity(Context context, String msg, int gravity, int xOffset, int yOffset) {
        if (interceptor == null) {
            return;
        }
        if (!interceptor.check(context, msg)) {
            return;
        }
        setToastText(msg);
        // The gravity goes onto the shared toast just before showing; below Q the next
        // setToastText puts back the stored gravity and offsets, so it affects this display only.
        showWithGravityIfAllowed(context, gravity, xOffset, yOffset);
    }

    /**
     * 显示Toast
     *
     * @param msg message.
     */
    public static void showToastImmediately(Context context, String msg) {
        if (interceptor == null) {
            return;
        }
        if (!interceptor.check(context, msg)) {
            return;
        }
        setToastText(msg);
        // Skips the isTopPackage check the other show methods apply, so the toast appears even
        // when another package is on top.
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * 显示长Toast
     *
     * @param msg message.
     */
    public static void showLongToast(final Context context, String msg) {
        if (interceptor == null) {
            return;
        }
        if (!interceptor.check(context, msg)) {
            return;
        }
        setToastText(msg);
        if (toast != null) {
            toast.setDuration(Toast.LENGTH_LONG);
            showIfAllowed(context);
        }
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        // Cancels only the current shared toast and does nothing before one exists.
        if (toast == null) {
            return;
        }
        toast.cancel();
    }


    /**
     * 设置文本
     *
     * @param resultId resId.
     */
    private static void setMessageFromRes(Context context, int resultId) {
        // Without a context or its resources no text is set.
        if (context == null || context.getResources() == null) {
            return;
        }
        String message = context.getResources().getString(resultId);
        setToastText(message);
    }

    //兼容Toast避免崩溃
    @SuppressLint("ShowToast")
    private static void setToastText(String msg) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Toast state is static and unsynchronized, so all text updates must come from the main
        // thread; a call from any other thread gets a RuntimeException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("YOU MUST INVOKE initToast in UI THREAD !!! ");
        }
        // On Android Q (API 29) and above, the old toast is cancelled and a new one made for each
        // message; a missing appContext or a blank message returns before that.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            if (appContext == null || !StringUtils.isNotBlank(msg)) {
                return;
            }
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);

        } else {//兼容Toast机制
            // Below Q the toast is built once through ToastCompat, its message view is centred,
            // and its default gravity and yOffset are saved for later messages. A failure here is
            // logged and leaves toast null, so nothing is shown.
            if (toast == null && appContext != null) {
                try {
                    toast = ToastCompat.makeText(appContext, msg, Toast.LENGTH_SHORT);
                    TextView messageTextView = toast.getView().findViewById(android.R.id.message);
                    messageTextView.setGravity(Gravity.CENTER);
                    gravity = toast.getGravity();
                    yOffset = toast.getYOffset();
                } catch (Exception e) {
                    LogUtils.e("ToastUtils", "initToast() Exception!!!", e);
                }

            }
            if (toast != null) {
                try {
                    // Reapplies the saved position and a short duration on every message, undoing
                    // any gravity or LENGTH_LONG left from the previous call.
                    toast.setGravity(gravity, xOffset, yOffset);
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // On API 10 and below the reused toast is cancelled before its next show.
                    if (sdkInt <= 10) {
                        toast.cancel();
                    }
                } catch (Exception e) {
                    LogUtils.e("ToastUtils", "initToast() Exception!!!", e);
                }
            }
        }
    }

    /**
     * 初始化ToastUtils类
     *
     * @param context context/
     */
    public static void init(String tag, Context context) {
        // The tag is stored before the context check, so it is kept even when the call throws;
        // only an Application instance is accepted as context.
        toastTag = tag;
        if (context instanceof Application) {
            appContext = context;
        } else {
            throw new RuntimeException("U must invoke initToast use ApplicationContext");
        }
    }

    /**
     * 设置拦截器
     *
     * @param interceptor interceptor/.
     */
    public static void setInterceptor(ToastInterceptor interceptor) {
        // Replaces any earlier interceptor; passing null turns every show method into a no-op.
        ToastUtils.interceptor = interceptor;
    }

    private static ToastInterceptor interceptor;

    /**
     * Shows the shared toast only when isTopPackage accepts this app's tag and a toast exists.
     */
    private static void showIfAllowed(final Context context) {
        //只有栈顶为APP当前进程才进行show
        if (ProcessUtils.isTopPackage(context, toastTag) && toast != null) {
            toast.show();
        }
    }
    
    /**
     * Same top-package gate as showIfAllowed, but with the caller's position applied before
     * showing.
     */
    private static void showWithGravityIfAllowed(final Context context,int gravity, int xOffset, int yOffset) {
        //只有栈顶为APP当前进程才进行show
        if (ProcessUtils.isTopPackage(context, toastTag)) {
            showWithGravity(context,gravity, xOffset, yOffset);
        }
    }
    
    /**
     * Applies the caller's gravity and offsets to the current toast and shows it; does nothing
     * when toast is null.
     */
    private static void showWithGravity(final Context context,int gravity, int xOffset, int yOffset) {
        if ( toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    /**
     * Gate consulted before every show: returning false from the overload matching the message
     * type suppresses the toast. The String overload serves the text methods, the int overload the
     * resource-id methods.
     */
    public interface ToastInterceptor {

        boolean check(Context context, String message);

        boolean check(Context context, int resId);
    }
}
