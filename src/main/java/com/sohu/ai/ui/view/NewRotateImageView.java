/*
 * Spinning progress indicator built on SohuProgress that forces a fixed square size during
 * measurement and lets callers start and stop the spin from any thread. startRotate shows the
 * superclass animation only when it is not already running. stopRotate hides it on the main
 * thread, and detaching from the window also stops it.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.R;
import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

public class NewRotateImageView extends SohuProgress {

    private int mChildSize;
    private static final String TAG = "NewRotateImageView";

    public NewRotateImageView(Context context) {
        this(context, null);
    }

    public NewRotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewRotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the dimension lookup is skipped, so mChildSize stays 0 and
        // measurement uses the parent's specs.
        if (isInEditMode()) {
            return;
        }
        if (context != null) {
            Context tmpCxt = context.getApplicationContext();
            try {
                // If the lookup throws, the error is logged and mChildSize stays 0.
                mChildSize = tmpCxt.getResources().getDimensionPixelSize(R.dimen.play_sp_17);//可设置宽度和高度
            } catch (Exception ignore) {
                LogUtils.e(TAG, "NewRotateImageView: ", ignore);
            }
        }
    }

    public boolean isAnimRunning() {
        return isAnimating();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthMeasureSpec = widthMeasureSpec;
        int childHeightMeasureSpec = heightMeasureSpec;
        // A nonzero mChildSize replaces both specs with EXACTLY that size; for example, 34 px
        // gives a 34 by 34 request. A value of 0 passes the parent's specs through unchanged.
        if (mChildSize != 0) {
            childWidthMeasureSpec = MeasureSpec
                    .makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; this call does not request one.
     */
    public void setChildSize(int mChildSize) {
        this.mChildSize = mChildSize;
    }

    public void startRotate() {
        if (!isAnimRunning()) {
            this.show();
        }
    }

    public void stopRotate() {
        // Android views must be changed on the main thread, so off-thread calls post the hide
        // there instead of calling it directly.
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            hide();
        } else {
            SohuApplication.getInstance4().runOnMainThread(() -> hideOnUiThread());
        }
    }

    private void hideOnUiThread() {
        this.hide();
    }
}
