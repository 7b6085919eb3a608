/*
 * Bar that switches between a rotating loading indicator and a tappable retry label, both inflated
 * from one layout. Callers drive it with showLoadingBar and showRetryStatus and register a handler
 * with setOnRetryClickListener. Taps on the label go through dispatchRetryClick, which wraps the
 * handler in instrumentation enter and exit hooks.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;

@NBSInstrumented
public class LoadAndRetryBar extends RelativeLayout {

    private Context mContext;
    private OnClickListener mRetryClickListener;
    private TextView mRetryText;
    private NewRotateImageView mRotateImageView;

    public LoadAndRetryBar(Context context) {
        super(context);
        initView(context);
    }

    public LoadAndRetryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadAndRetryBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The exit hook runs even when no listener is set, so enter and exit calls stay paired. With a
     * null listener the tap does nothing else.
     */
    private void dispatchRetryClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mRetryClickListener != null) {
            mRetryClickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initView(Context context) {
        mContext = context;
        // Attaches the inflated children directly to this layout, which is why the findViewById
        // calls below can find them on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_loadingdata_error_header, this, true);
        mRetryText = (TextView) findViewById(R.id.tv_autoplay_more_retry);
        mRotateImageView = (NewRotateImageView) findViewById(R.id.header_refresh);
        mRotateImageView.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden;
        // both views start hidden until a show method is called.
        mRetryText.setVisibility(INVISIBLE);
        mRetryText.setOnClickListener(v -> dispatchRetryClick(v));
    }

    public NewRotateImageView getRotateImageView() {
        return mRotateImageView;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryClickListener = listener;
    }

    public void showLoadingBar() {
        // Stopping first means startRotate sees no running animation and shows the indicator
        // again, even if it was already spinning.
        mRotateImageView.stopRotate();
        mRotateImageView.setVisibility(VISIBLE);
        mRotateImageView.startRotate();
        mRetryText.setVisibility(INVISIBLE);

    }

    public void showRetryStatus() {
        mRotateImageView.stopRotate();
        mRotateImageView.setVisibility(GONE);
        mRetryText.setVisibility(VISIBLE);
    }
}
