/*
 * Stacks two SurfaceViews in one RelativeLayout and switches HDR and SDR output by swapping which
 * one fills the layout while the other shrinks to 1x1 pixel, so neither surface is torn down. Both
 * views are created in init, and their holders are wrapped together in one HdrSurfaceHolder that
 * getHolder hands out. The render-type, resolution and z-order calls then act on the pair.
 */
package com.sohu.sofa.sofaplayer_java;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class HdrSurfaceView extends RelativeLayout {
    private static final String TAG = "HdrSurfaceView";
    private SurfaceView mSurfaceViewFront;
    private SurfaceView mSurfaceViewBack;
    private HdrSurfaceHolder mSurfaceHolder = null;

    /**
     * Each view's size is toggled by switching it between these two shared instances rather than
     * building new params.
     */
    private LayoutParams layoutParams_full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private LayoutParams layoutParams_1px = new LayoutParams(1, 1);



    public HdrSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public HdrSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mSurfaceViewFront = new SurfaceView(context);
        mSurfaceViewBack = new SurfaceView(context);
        mSurfaceViewFront.setLayoutParams(layoutParams_full);
        mSurfaceViewBack.setLayoutParams(layoutParams_1px);
        // The combined holder is created once here and returned unchanged by every getHolder call.
        mSurfaceHolder = new HdrSurfaceHolder(mSurfaceViewFront.getHolder(),mSurfaceViewBack.getHolder());
        // Back is added first and front last, so front is the later child in the layout.
        addView(mSurfaceViewBack);
        addView(mSurfaceViewFront);
    }

    public void changeToRenderType(IMediaPlayer.RENDER_TYPE type) {
        // View.postDelayed queues this for 100 ms later on the UI thread, so the swap has not
        // happened when this method returns. The preRunMethod and sufRunMethod calls bracket the
        // body. Render types other than HDR and SDR leave both views as they are.
        postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                switch (type) {
                    case HDR:
                        mSurfaceViewBack.setLayoutParams(layoutParams_full);
                        mSurfaceViewFront.setLayoutParams(layoutParams_1px);
                        break;
                    case SDR:
                        mSurfaceViewBack.setLayoutParams(layoutParams_1px);
                        mSurfaceViewFront.setLayoutParams(layoutParams_full);
                        break;
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        },100);
    }

    /**
     * Acts only on the view matching the type: it is made visible and set to the 1x1 params, and
     * the other view keeps its current size.
     */
    public void changeToResolution(IMediaPlayer.RENDER_TYPE type)
    {
        switch (type) {
            case HDR:
                mSurfaceViewBack.setVisibility(VISIBLE);
                mSurfaceViewBack.setLayoutParams(layoutParams_1px);
                break;
            case SDR:
                mSurfaceViewFront.setVisibility(VISIBLE);
                mSurfaceViewFront.setLayoutParams(layoutParams_1px);
                break;
        }
    }

    public SurfaceHolder getHolder() {
        return mSurfaceHolder;
    }

    public void setZOrderOnTop(boolean onTop) {
        mSurfaceViewFront.setZOrderOnTop(onTop);
        mSurfaceViewBack.setZOrderOnTop(onTop);
    }
}
