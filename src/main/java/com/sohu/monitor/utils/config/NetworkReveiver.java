/*
 * Broadcast receiver that acts only on the action formed from the app's package name plus
 * ".NETSTATECHANGE". If NetworkUtils reports the network online, it submits a Runnable to
 * LogSender2; if not, it logs a warning. Every action received is logged first, and other actions
 * stop there.
 */
package com.sohu.monitor.utils.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import app.monitor.logsender.LogSender2;

public class NetworkReveiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.i(TAG, "NetworkReceiver receive action: " + action);
        // The null check comes first, so a broadcast without an action is ignored rather than
        // failing. With package "a.b", only "a.b.NETSTATECHANGE" matches.
        if (null != action && action.equals(context.getPackageName() + ".NETSTATECHANGE")) {
            if (NetworkUtils.isNetworkOnline(context)) {
                LogSender2.getInstance().submit(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // The task does nothing between the instrumentation's pre and post hooks.
                        Actions.noop();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            } else {
                LogUtils.w(TAG, "Net state is changed, net is not online.");
            }
        }
    }

    private static final String TAG = "NetworkReveiver";
}
