/*
 * Animates a view's layout height from its current value to a target height. Each frame is
 * reported to an optional offset listener and an optional Observer. startHeightAnim defaults the
 * duration to 300 ms, and both shorter entry points pass a null Observer. An exception thrown
 * while starting the animator is logged and not rethrown.
 */
package com.sohu.ai.ui.refresh.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.ui.listener.AnimatorListenerWrapper;
import com.sohu.ai.ui.refresh.listener.ViewOffsetListener;
import com.sohu.sohuvideo.sdk.android.tools.HwuiUtil;

import java.util.Observer;

public class RefreshAnimeUtil {

    /**
     * 执行高度动画
     */
    public static void startHeightAnimWithObserver(final View tagView, final View contentView, final ViewOffsetListener listener, int targetHeight, long duration, AnimatorListenerWrapper animatorListener, final Observer observer) {

        HwuiUtil.handleHwuiBug(contentView);

        // The start value is read from the layout params, not from the measured height. tagView
        // therefore needs a concrete pixel height, because MATCH_PARENT and WRAP_CONTENT are
        // negative constants and would become the start value.
        int oldHeight = tagView.getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated Integer is handed to the Observer as a String, with a null
                // Observable, and then parsed back to get the new height.
                String animatedValue = animation.getAnimatedValue().toString();
                if (observer != null) {
                    observer.update(null, animatedValue);
                }
                int height = Integer.parseInt(animatedValue);
                // Casts to FrameLayout.LayoutParams on every frame, so tagView must sit in a
                // FrameLayout or each update throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                params.height = height;
                tagView.setLayoutParams(params);

                // The listener receives the new height as the offset, and only when both
                // contentView and listener are non-null.
                if (contentView != null && listener != null) {
                    listener.onOffsetChanged(contentView, params.height);
                }

            }
        });

        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.setDuration(duration);
        try {
            animator.start();
        } catch (Exception e) {
            LogUtils.e("RefreshAnimeUtil", "abc-------startHeightAnime() call with: anime start", e);
        }
    }

    public static void startHeightAnim(final View tagView, View contentView, final ViewOffsetListener listener, int targetHeight, AnimatorListenerWrapper animatorListener) {
        startHeightAnimWithDuration(tagView, contentView, listener, targetHeight, animatorListener, 300);
    }

    public static void startHeightAnimWithDuration(final View tagView, View contentView, final ViewOffsetListener listener, int targetHeight, AnimatorListenerWrapper animatorListener, long duration) {
        startHeightAnimWithObserver(tagView, contentView, listener, targetHeight, duration, animatorListener, null);
    }
}
