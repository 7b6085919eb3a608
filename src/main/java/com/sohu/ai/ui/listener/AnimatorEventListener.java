package com.sohu.ai.ui.listener;

import android.animation.Animator;

/**
 * Only onEnd is required, and the other hooks are no-ops. This is not an Animator.AnimatorListener
 * itself, so wrap it in AnimatorListenerWrapper before registering.
 */
public abstract class AnimatorEventListener {

    /**
     * Notifies the end of the animation.
     *
     * @param animation The animation which reached its end.
     */
    public abstract void onEnd(Animator animation);

    /**
     * Notifies that the animation was cancelled.
     *
     * @param animation The animation which was canceled.
     */
    public void onCancel(Animator animation) {
    }

    /**
     * Notifies that the animation was repeated.
     *
     * @param animation The animation which was repeated.
     */
    public void onRepeat(Animator animation) {
    }

    /**
     * <p>Notifies the start of the animation.</p>
     *
     * @param animation The started animation.
     */
    public void onStart(Animator animation) {
    }
}
