package com.sohu.ai.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Mask laid over a page's content: shows a loading state, an empty hint or a network error with a
 * retry action. Children given in the layout stay underneath the mask.
 */
public class ErrorMaskView extends FrameLayout {

    private static final String ERROR_TEXT = "网络不给力，点击重试";

    private final LinearLayout mMaskLayout;
    private final ProgressBar mLoadingView;
    private final TextView mHintView;
    private OnClickListener mRetryClickListener;
    private boolean mRetryEnabled;

    public ErrorMaskView(Context context) {
        this(context, null);
    }

    public ErrorMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskLayout = new LinearLayout(context);
        mMaskLayout.setOrientation(LinearLayout.VERTICAL);
        mMaskLayout.setGravity(Gravity.CENTER);
        mMaskLayout.setBackgroundColor(Color.WHITE);
        mMaskLayout.setClickable(true);
        mMaskLayout.setVisibility(GONE);

        mLoadingView = new ProgressBar(context);
        mMaskLayout.addView(mLoadingView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.parseColor("#999999"));
        mHintView.setGravity(Gravity.CENTER);
        mMaskLayout.addView(mHintView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mMaskLayout.setOnClickListener(v -> {
            if (mRetryEnabled && mRetryClickListener != null) {
                mRetryClickListener.onClick(v);
            }
        });
        addView(mMaskLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layout children are added after the mask: keep the mask on top.
        mMaskLayout.bringToFront();
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryClickListener = listener;
    }

    /**
     * Network error: the hint asks for a tap, which calls the retry listener.
     */
    public void setErrorStatus() {
        showMask(false, ERROR_TEXT, true);
    }

    /**
     * Empty page with the given hint text (string resource id).
     */
    public void setEmptyStatus(int hintResId) {
        String hint = "";
        try {
            hint = getResources().getString(hintResId);
        } catch (Resources.NotFoundException ignore) {
            // unknown id: empty hint
        }
        showMask(false, hint, false);
    }

    /**
     * Loading in progress.
     */
    public void setLoadingStatus() {
        showMask(true, "", false);
    }

    /**
     * Hides the mask; without content children of its own the whole view goes.
     */
    public void setVisibleGone() {
        mRetryEnabled = false;
        mMaskLayout.setVisibility(GONE);
        if (getChildCount() <= 1) {
            setVisibility(GONE);
        }
    }

    private void showMask(boolean loading, CharSequence hint, boolean retry) {
        mRetryEnabled = retry;
        setVisibility(VISIBLE);
        mMaskLayout.setVisibility(VISIBLE);
        mMaskLayout.bringToFront();
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        mHintView.setText(hint);
        mHintView.setVisibility(hint == null || hint.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
