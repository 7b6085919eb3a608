package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ai.R;
import com.sohu.ai.ui.view.wheelview.PullDownTriangle;

/**
 * Description 底部刷新提示view
 */

public class FooterToFunView extends LinearLayout {
    /**
     * The m state.
     */
    public int mState = STATE_NORMAL;

    /**
     * The Constant STATE_NORMAL.
     */
    public final static int STATE_NORMAL = 0;

    /**
     * The Constant STATE_PULL.
     */
    public final static int STATE_PULL = 1;

    /**
     * The Constant STATE_RELEASE.
     */
    public final static int STATE_RELEASE = 2;

    /**
     * The Constant STATE_REFLASHING.
     */
    public final static int STATE_REFLASHING = 3;

    private Context mContext;

    private LinearLayout mFooterView;

    private int mFooterViewHeight;

    private PullDownTriangle mPb;

    private TextView mTv;

    /**
     * Instantiates a new footer to fun view.
     *
     * @param context the context
     */
    public FooterToFunView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Instantiates a new footer to fun view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public FooterToFunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mFooterView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_loading_more, null);
        addView(mFooterView);
        mFooterView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTv = (TextView) mFooterView.findViewById(R.id.tv_loadmore);
        mTv.setText(mContext.getString(R.string.play_list_footerview_loading));
        mPb = (PullDownTriangle) mFooterView.findViewById(R.id.pb_loading);
        mPb.setVisibility(GONE);
        // measure(0, 0) passes UNSPECIFIED specs, so this records the footer's natural content
        // height before any layout. hide() and setBottomPadding() depend on this value.
        mFooterView.measure(0, 0);
        mFooterViewHeight = mFooterView.getMeasuredHeight();
    }

    /**
     * Gets the bottom padding.
     *
     * @return the bottom padding
     */
    public int getBottomPadding() {
        return mFooterView.getPaddingBottom();
    }

    /**
     * Gets the footer view height.
     *
     * @return the footer view height
     */
    public int getFooterViewHeight() {
        return mFooterViewHeight;
    }

    /**
     * Gets the state.
     *
     * @return the state
     */
    public int getState() {
        return mState;
    }

    /**
     * Hide.
     */
    public void hide() {
        // A negative top padding equal to the measured height shifts the content up by its full
        // height, out of view. show() resets it to 0.
        mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
    }

    /**
     * Refresh footer view by state.
     *
     * @param state the state
     */
    public void refreshFooterViewByState(int state) {
        // The state is stored even when it is not one of the four constants. In that case the
        // default branch leaves the views unchanged.
        mState = state;
        switch (state) {
            case STATE_NORMAL:
                mPb.setVisibility(VISIBLE);
                mTv.setText(mContext.getString(R.string.play_list_footerview_loading));
                break;
            case STATE_PULL:
                mPb.setVisibility(VISIBLE);
                mTv.setText(mContext.getString(R.string.play_list_footerview_loading));
                break;
            case STATE_RELEASE:
                mPb.setVisibility(VISIBLE);
                mTv.setText(mContext.getString(R.string.play_list_footerview_loading));
                break;
            case STATE_REFLASHING:
                mPb.setVisibility(View.VISIBLE);
                mTv.setText("正在跳转!");
                break;
            default:
                break;
        }
    }

    /**
     * Rotates the triangle, capped at 1.2.
     *
     * @param scale the progress
     */
    public void setAngleProgress(float scale) {
        // Values of 1 or less are ignored. Larger values are capped, so 1.5 rotates as 1.2.
        if (scale > 1) {
            if (scale >= 1.2) {
                scale = (float) 1.2;
            }
            mPb.triangleRotate(scale);
        }

    }

    /**
     * Sets the bottom padding.
     *
     * @param height the new bottom padding
     */
    public void setBottomPadding(int height) {
        int paddingH = 0;
        // Both branches give -(H + height). With H = 100, height -40 gives a padding of -60, and
        // height -150 gives 50.
        if (Math.abs(height) <= mFooterViewHeight) {
            paddingH = -(mFooterViewHeight + height);
        } else {
            paddingH = -height - mFooterViewHeight;
        }
        mFooterView.setPadding(0, 0, 0, paddingH);
        // The triangle is hidden on every call. setCircleProgress shows it again only once the
        // pull passes the loaded threshold.
        mPb.setVisibility(View.GONE);
        // The progress is measured past the threshold in units of the footer height. With a
        // threshold of 60 and H = 100, a height of -160 gives a scale of 1.0.
        if (Math.abs(height) >= (int) getResources().getDimension(R.dimen.play_hislist_footerview_loaded)) {
            setCircleProgress((Math.abs(height) - (int) getResources().getDimension(R.dimen.play_hislist_footerview_loaded)) / (float)mFooterViewHeight);
        }
        mFooterView.invalidate();
    }

    /**
     * Sets the circle progress.
     *
     * @param scale the new circle progress
     */
    private void setCircleProgress(float scale) {
        if (mPb != null) {
            mPb.setVisibility(VISIBLE);
            mPb.triangleScale(scale);
            // Rotation is requested from a scale of 1 upward. setAngleProgress then acts only
            // above 1.
            if (scale >= 1) {
                setAngleProgress(scale);
            }

        }
    }

    /**
     * Sets the progress dismiss.
     */
    public void setProgressDismiss() {
        if (mPb != null) {
            mPb.setVisibility(View.GONE);
        }
    }

    /**
     * Show.
     */
    public void show() {
        mFooterView.setPadding(0, 0, 0, 0);
    }

}
