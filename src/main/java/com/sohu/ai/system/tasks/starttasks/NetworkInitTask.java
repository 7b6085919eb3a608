/*
 * Sets up the app's network layer as a network-type startup task and measures how long the call
 * takes. run2 passes the context and an anonymous listener to AppBootstrap.initNetwork. Each URL
 * given to onHttpDetected is logged at error level under the shared tag. The milliseconds between
 * the two clock reads are printed to standard output under the label "NT task".
 */
package com.sohu.ai.system.tasks.starttasks;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.models.switches.DomainSwitcher;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;

public class NetworkInitTask extends BaseStartTask {
    private Context context;
    /**
     * Static tag shared by the anonymous listener below. The listener is not tied to any one task
     * instance.
     */
    private static String TAG = "NetworkTask";

    public NetworkInitTask(Context context) {
        this.context = context;
    }

    @Override
    public TaskType getType() {
        return TaskType.NET;
    }

    @Override
    public void run2() {
        // Start of the timing window. It covers only the time initNetwork takes to return, so work
        // that call leaves running on other threads is not counted.
        long start = System.currentTimeMillis();

        AppBootstrap.initNetwork(context, new OkhttpManager.ISuspiciousInfoListener() {
            @Override
            public void onHttpDetected(final String url) {
                // This listener may be called during or after initNetwork. Logging the URL is its
                // only unconditional action.
                LogUtils.e(TAG, "DETECT HTTP URL, PLEASE CHECK!!! ： " + url);
                if (Boolean.valueOf("false") && !DomainSwitcher.isTestEnvironment()) {
                    SohuApplication.getInstance4().runOnMainThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            ToastUtils.showLongToast(context, "使用了http请求：" + url);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
        });
        long end = System.currentTimeMillis();
        // For example, a start of 1000 and an end of 1250 print "250ms".
        System.out.println("startUp NT task spend : " + (end - start) + "ms");
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.NetworkTask;
    }

    @Override
    public long getTimeout() {
        // Three seconds, three times the one-second value that EndingLatchTask reports.
        return 3000;
    }

    @Override
    public String getStatName() {
        return "work_network";
    }
}
