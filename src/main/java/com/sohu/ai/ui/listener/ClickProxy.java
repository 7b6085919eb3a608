/*
 * Wraps a click listener so that clicks arriving sooner than a minimum interval after the last
 * handled one are not passed on. The interval is 1000 ms unless given, and a dropped click goes to
 * an optional RapidClickListener instead.
 */
package com.sohu.ai.ui.listener;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 防止重复点击的监听proxy
 * 使用：
 * ClickProxy proxy = new ClickProxy(this, 1000, new ClickProxy.RapidClickListener() {
 *       @Override
 *       public void onRapidClick() {
 *           // 间隔时间内的重复点击
 *       }
 *   });
 * <p>
 * convertView.setOnClickListener(proxy);
 */

@NBSInstrumented
public class ClickProxy implements View.OnClickListener {
    private View.OnClickListener origin;
    /**
     * Starts at zero, so the first click passes, because current epoch time minus zero far exceeds
     * a usual interval.
     */
    private long lastResponseClickTime = 0;
    private long minTimeInterval = 1000;
    private RapidClickListener mIAgain;

    public ClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    public ClickProxy(View.OnClickListener origin, long minTimeInterval, RapidClickListener iAgain) {
        this.origin = origin;
        this.mIAgain = iAgain;
        this.minTimeInterval = minTimeInterval;
    }


    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Example with the 1000 ms default: a click handled at 5000 sets the mark; a click at 5600
        // differs by 600 and goes to the rapid-click listener; a click at 6100 passes. The mark is
        // stamped only after origin returns, and only when origin is non-null.
        if (Math.abs(System.currentTimeMillis() - lastResponseClickTime) >= minTimeInterval) {
            if (origin != null) {
                origin.onClick(v);
                lastResponseClickTime = System.currentTimeMillis();
            }
        } else {
            if (mIAgain != null) {
                mIAgain.onRapidClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface RapidClickListener {
        void onRapidClick();
    }
}
