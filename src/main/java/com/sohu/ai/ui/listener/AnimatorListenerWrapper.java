/*
 * Adapts an AnimatorEventListener to the platform Animator.AnimatorListener, forwarding each of
 * the four animation events to the matching method. Every forward is guarded: a null listener only
 * logs an error, and any Exception or Error thrown by listener code is caught and logged under
 * that callback's name instead of escaping to the animator.
 */
package com.sohu.ai.ui.listener;

import android.animation.Animator;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class AnimatorListenerWrapper implements Animator.AnimatorListener {

    /**
     * May be null; it is set only in the constructor and read afterwards, so a null here turns
     * every callback into a logged no-op.
     */
    private AnimatorEventListener listener;

    public AnimatorListenerWrapper(AnimatorEventListener listener) {
        this.listener = listener;
    }

    public AnimatorEventListener getListener() {
        return listener;
    }

    private static final String TAG = "SohuAnimatorListener";

    @Override
    public void onAnimationCancel(Animator animation) {
        if (listener != null) {
            // Error is caught as well as Exception, so even serious failures raised inside
            // listener code are logged and not rethrown to the caller.
            try {
                listener.onCancel(animation);
            } catch (Exception e) {
                logException(e, "onAnimationCancel");
            } catch (Error e) {
                logError(e, "onAnimationCancel");
            }
        } else {
            LogUtils.e(TAG, "onAnimationCancel: mListener is null");
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (listener != null) {
            try {
                listener.onEnd(animation);
            } catch (Exception e) {
                logException(e, "onAnimationEnd");
            } catch (Error e) {
                logError(e, "onAnimationEnd");
            }
        } else {
            LogUtils.e(TAG, "onAnimationEnd: mListener is null");
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (listener != null) {
            try {
            listener.onRepeat(animation);
            } catch (Exception e) {
                logException(e, "onAnimationRepeat");
            } catch (Error e) {
                logError(e, "onAnimationRepeat");
            }
        } else {
            LogUtils.e(TAG, "onAnimationRepeat: mListener is null");
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null) {
            try {
            listener.onStart(animation);
            } catch (Exception e) {
                logException(e, "onAnimationStart");
            } catch (Error e) {
                logError(e, "onAnimationStart");
            }
        } else {
            LogUtils.e(TAG, "onAnimationStart: mListener is null");
        }
    }

    /**
     * Prefixes the log message with the callback name, for example "onAnimationEnd: ", and passes
     * the throwable along with it.
     */
    private void logException(Exception exception, String tag) {
        LogUtils.e(TAG, tag + ": ", exception);
    }

    private void logError(Error error, String tag) {
        LogUtils.e(TAG, tag + ": ", error);
    }
}
