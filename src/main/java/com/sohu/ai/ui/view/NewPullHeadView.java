/*
 * Pull-to-refresh header that swaps between a triangle, scaled and rotated while the user pulls,
 * and a spinning indicator shown while refreshing. The show*State methods choose which of the two
 * is visible. setCircleProgress and setAngleProgress feed drag progress to the triangle.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.wheelview.PullDownTriangle;

public class NewPullHeadView extends LinearLayout {

    protected NewRotateImageView mNewProgressBar;
    protected PullDownTriangle mPullDownTriangle;

    public NewPullHeadView(Context context) {
        super(context);
        initView(context);
    }

    public NewPullHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Protected so subclasses can inflate another layout. It runs from the constructors, and the
     * other methods expect both fields to be set here.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pull_head_channel, this, true);
        mNewProgressBar = (NewRotateImageView) findViewById(R.id.head_progress_bar);
        mPullDownTriangle = (PullDownTriangle) findViewById(R.id.pull_down_triangle);
    }

    /**
     * Rotation starts only past full scale. A scale of 1.5 is capped to 1.2 and rotates the
     * triangle, while 0.8 or exactly 1 leaves it untouched.
     */
    public void setAngleProgress(float scale) {
        if (scale > 1) {
            if (scale >= 1.2) {
                scale = (float) 1.2;
            }
            mPullDownTriangle.triangleRotate(scale);
        }

    }

    /**
     * Also stops and hides the spinner, so feeding drag progress always leaves the triangle
     * showing on its own.
     */
    public void setCircleProgress(float scale) {
        if (mPullDownTriangle != null) {
            mNewProgressBar.stopRotate();
            mNewProgressBar.setVisibility(GONE);
            mPullDownTriangle.setVisibility(VISIBLE);
            mPullDownTriangle.triangleScale(scale);
        }
    }

    public void showInitState() {
        mNewProgressBar.stopRotate();
        mNewProgressBar.setVisibility(GONE);
        mPullDownTriangle.setVisibility(GONE);
    }

    /**
     * Leaves the triangle's visibility as it is and only takes the spinner down.
     */
    public void showPullState(boolean pullTORefresh) {
        mNewProgressBar.stopRotate();
        mNewProgressBar.setVisibility(GONE);
    }

    public void showRefreshingState() {
        mNewProgressBar.stopRotate();
        mNewProgressBar.setVisibility(VISIBLE);
        mNewProgressBar.startRotate();
        mPullDownTriangle.setVisibility(GONE);
    }

    public void showReleaseState() {
        mNewProgressBar.stopRotate();
        mNewProgressBar.setVisibility(GONE);
        mPullDownTriangle.setVisibility(VISIBLE);
    }
}
