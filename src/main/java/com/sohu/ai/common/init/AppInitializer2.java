/*
 * Sets up logging, the shared OkHttp manager and the network monitor when the code runs as a
 * standalone module, and only logs a debug line when isHostApp reports a host app. In module mode,
 * logging and OkHttp are set up synchronously, and the monitor setup is posted to the main thread.
 * That posted task calls MonitorManager.init before configureNetworkMonitor, between the NBS
 * instrumentation pre and post calls. The context comes from ComponentApp.getInstance(), which the
 * ComponentApp constructor sets, so initialize must run after the Application object exists, as it
 * does from onCreate.
 */
package com.sohu.ai.common.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.ai.control.http.DomainReplacer;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.common.ComponentApp;
import com.sohu.cronet.monitor.core.MonitorManager;

public class AppInitializer2 {
    public static boolean isHostApp() {
        return true;
    }

    static void initNetworkMonitor() {
        configureNetworkMonitor();  //配置网络抓包检测
    }

    private static void postMonitorInit(final Context context) {
        // The Runnable runs later on the main thread, after initModule has returned, whichever
        // thread posts it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // 初始化抓包
                MonitorManager.init(context);

                // The monitor's debug flag follows the logging library's debug state.
                MonitorManager.setDebug(LogUtils.isDebug());

                initNetworkMonitor();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    private static void initLogging() {
        LogUtils.initLog(ComponentApp.getInstance(), false,
                864000L, 5242880L, 1, 86400L);
        LogUtils.setEnableLocalLog(false);
    }

    public static void initialize() {
        // initModule runs only when isHostApp returns false; otherwise only the debug line is
        // logged.
        if (!isHostApp()) {
            initModule();
        } else {
            Log.d("FlatHelper", "application run with acmeVideoMobile");
        }
    }

    private static void initOkhttp(Context context){
        OkhttpManager.init(context);
        OkhttpManager.setDomainReplacer(DomainReplacer.getInstance());
    }

    private static void initModule() {
        Log.d("FlatHelper", "realInit() :application run with module");
        initLogging();
        initOkhttp(ComponentApp.getInstance());
        postMonitorInit(ComponentApp.getInstance());
    }

    /**
     * 1 << 11 is 2048; the same limit is used for both the OkHttp record length and the monitor
     * truncate length.
     */
    private static final int RECORD_LENGTH = 1 << 11; // 网络响应记录长度

    /**
     * 配置网络监听
     */
    private static void configureNetworkMonitor() {
        // 开启监听
        MonitorManager.setOpenMonitor(true);

        //设置记录网络响应包的包体长度阈值
        OkhttpManager.setRecordLength(RECORD_LENGTH);

        //网络请求接口截断长度
        MonitorManager.setTruncateLength(RECORD_LENGTH);

        //设置是否检测图片
        MonitorManager.setCheckImage(true);

        // 缓存大小
        MonitorManager.setCacheSize(1 << 20);
    }
}
