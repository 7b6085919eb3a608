package com.sohu.ai.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: three dots in a row, in three colours, that grow and shrink one after the
 * other while it is shown.
 */
public class SohuProgress extends View {

    private static final long BASE_DURATION = 900L;
    private static final float MIN_SCALE = 0.5f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mColors = {Color.parseColor("#C7C3E8"), Color.parseColor("#B3ACE9"),
            Color.parseColor("#9F95EA")};
    private float mSpeed = 1f;
    private float mFraction;
    private ValueAnimator mAnimator;

    public SohuProgress(Context context) {
        this(context, null);
    }

    public SohuProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SohuProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Colours of the first, second and third dot.
     */
    public void setProgressColor(int first, int second, int third) {
        mColors[0] = first;
        mColors[1] = second;
        mColors[2] = third;
        invalidate();
    }

    /**
     * Animation speed factor; 1 is normal, below 1 slower. Non-positive values are ignored.
     */
    public void setSpeed(float speed) {
        if (speed <= 0f) {
            return;
        }
        mSpeed = speed;
        if (mAnimator != null) {
            mAnimator.setDuration((long) (BASE_DURATION / mSpeed));
        }
    }

    /**
     * Makes the view visible and starts the animation.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnim();
    }

    /**
     * Stops the animation and hides the view.
     */
    public void hide() {
        stopAnim();
        setVisibility(GONE);
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void startAnim() {
        if (isAnimating()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration((long) (BASE_DURATION / mSpeed));
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    private void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Three cells across the width, each dot at most the cell (or the height) in diameter.
        float cell = w / 3f;
        float maxRadius = Math.min(cell, h) / 2f;
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < 3; i++) {
            // Each dot peaks a third of a cycle after the one before it.
            float phase = (mFraction - i / 3f + 1f) % 1f;
            float wave = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            float scale = isAnimating() ? MIN_SCALE + (1f - MIN_SCALE) * wave : 1f;
            mPaint.setColor(mColors[i]);
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            canvas.drawCircle(cx, cy, maxRadius * scale, mPaint);
        }
    }
}
