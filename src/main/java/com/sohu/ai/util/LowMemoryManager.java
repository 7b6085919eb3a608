/*
 * Singleton that watches Java heap use and the system's low-memory signals, and reports memory
 * figures as an action log. start makes a background handler thread, schedules a heap check every
 * 60 seconds and registers component callbacks on the context. A heap check that finds usage above
 * 80% of the maximum, with a listener set, reports type 1, calls onJavaHeapLow and stops further
 * polling. Trim and low-memory callbacks report types 2 and 3 on the thread pool and ask the
 * listener to clear app data while the session is not paused. Until start runs, handler and
 * activityManager are null, so there is no polling, no timeout check and no system-memory detail.
 */
package com.sohu.ai.util;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.SessionTracker;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 监控 java 堆与系统低内存状况，并上报内存信息
 */
public class LowMemoryManager {
    private String tag = "LowMemoryManager";
    private ActivityManager activityManager;
    /**
     * Once set to true, monitorTask stops reposting itself. Nothing here resets it, so after one
     * heap-low event the polling ends for good.
     */
    private boolean cleaned = false;
    private Handler handler;
    private LowMemoryListener listener;
    /**
     * Runs on the monitor thread and schedules itself again every 60000 ms for as long as cleaned
     * stays false.
     */
    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            if (!cleaned) {
                checkJavaHeap();
                handler.postDelayed(monitorTask, 60000L);
            }
        }
    };

    public static LowMemoryManager getInstance() {
        return SingletonHolder.instance;
    }

    public interface LowMemoryListener {
        void onJavaHeapLow();
        void clearAppData();
    }

    private void checkJavaHeap() {
        // Dividing by 1048576 (1024*1024) converts bytes to whole megabytes. Used memory is taken
        // from the rounded-down totals, so a total of 300.7 MB and 20.9 MB free give 300 - 20 =
        // 280.
        long maxMem = (Runtime.getRuntime().maxMemory() / 1048576L);
        long javaUsed = ((Runtime.getRuntime().totalMemory() / 1048576L) - (Runtime.getRuntime().freeMemory() / 1048576L));

        // A result of 1 means used is strictly above 80% of max. With a 512 MB max the limit is
        // 409.6, so 410 triggers and 409 does not. With no listener nothing happens, cleaned stays
        // false and polling goes on.
        if (Double.compare(javaUsed, maxMem * 0.8D) == 1 && listener != null) {
            LogUtils.d(tag, "目前处于java堆低内存状况");
            reportMemoryState(1);
            listener.onJavaHeapLow();
            cleaned = true;
        }
    }

    /**
     * Builds a map of Java heap and PSS figures in MB, tagged with the given type code. Only type
     * 1 adds system-wide memory info, and type 2 is only logged, never sent.
     */
    private void reportMemoryState(int type) {
        Map<String, String> params  = new HashMap<>();
        try {
            LogUtils.d(tag, "logMemoryState(): type = " + type);

            long javaMax = (Runtime.getRuntime().maxMemory() / 1048576L);
            long javaTotal = (Runtime.getRuntime().totalMemory() / 1048576L);
            long javaUsed = ((Runtime.getRuntime().totalMemory() / 1048576L) - (Runtime.getRuntime().freeMemory() / 1048576L));

            android.os.Debug.MemoryInfo info = new android.os.Debug.MemoryInfo();
            android.os.Debug.getMemoryInfo(info);
            // Debug.MemoryInfo gives PSS in kilobytes, so dividing by 1024 gives MB.
            long totalPss = info.getTotalPss() / 1024;
            int dalvikPss = info.dalvikPss / 1024;
            int nativePss = info.nativePss / 1024;
            long otherPss = info.otherPss / 1024;

            params.put("type", "" + type);
            params.put("javaMax", Long.toString(javaMax));
            params.put("javaTotal", Long.toString(javaTotal));
            params.put("javaUsed", Long.toString(javaUsed));

            params.put("totalPss", Long.toString(totalPss));
            params.put("dalvikPss", Long.toString(dalvikPss));
            params.put("nativePss", Long.toString(nativePss));
            params.put("otherPss", Long.toString(otherPss));

            if (type == 1 && activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);

                long totalMem = memoryInfo.totalMem / 1048576L;
                long availMem = memoryInfo.availMem / 1048576L;
                long threshold = memoryInfo.threshold / 1048576L;
                boolean isLowMemory = memoryInfo.lowMemory;

                params.put("totalMem", Long.toString(totalMem));
                params.put("availMem", Long.toString(availMem));
                params.put("threshold", Long.toString(threshold));
                params.put("isLowMemory", isLowMemory + "");
            }

            LogUtils.d(tag, "上传日志 ： " + params.toString());
            if(type != 2){
                UserActionStatistUtil.sendActionLog(90995, params);
            }
        } catch (Exception e) {
            // On any failure the type is overwritten with 4, and whatever parameters were already
            // collected are sent.
            params.put("type", "4");
            UserActionStatistUtil.sendActionLog(90995, params);
            LogUtils.e(e);
        }
    }

    /**
     * Runs the report as a FutureTask on the shared thread pool. After 3000 ms the monitor thread
     * checks it once and cancels it, with interruption, if it has not finished or has failed. If
     * start has not run, the handler is null and the task runs with no time limit.
     */
    private void reportMemoryStateWithTimeout(final int type) {
        final FutureTask future = new FutureTask(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception
            {
                reportMemoryState(type);
                return Boolean.TRUE;
            }
        });

        ThreadPoolManager.getInstance().addNormalTask(future);

        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits only 1 ms, so a task still running at the 3-second mark throws a
                        // TimeoutException and falls into the cancel branch.
                        if((Boolean)future.get(1, TimeUnit.MILLISECONDS))
                        {
                            LogUtils.d(tag, "任务完成");
                        }
                    } catch (Exception e) {
                        LogUtils.d(tag, "任务超时");
                        future.cancel(true);
                        e.printStackTrace();
                    }
                }
            }, 3000L);
        }
    }

    private void registerMemoryCallbacks(Context context) {
        if (context == null) {
            return;
        }
        context.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                LogUtils.d(tag, "目前处于系统低内存状况 level =" + level);
                // Only the COMPLETE, MODERATE and BACKGROUND levels act here; other trim levels
                // are only logged.
                if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE ||
                        level == ComponentCallbacks2.TRIM_MEMORY_MODERATE ||
                        level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ){
                    reportMemoryStateWithTimeout(2);
                    // Clearing depends on SessionTracker reporting that the session is not paused,
                    // and on a listener having been set.
                    if (!SessionTracker.getInstance().isPaused() && listener != null) {
                        LogUtils.d(tag, "目前处于系统低内存状况 onTrimMemory 处于后台开始清理app数据 ， level = " + level);
                        listener.clearAppData();
                    }
                }
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {
            }

            @Override
            public void onLowMemory() {
                LogUtils.d(tag, "目前处于系统低内存状况 onLowMemory");
                reportMemoryStateWithTimeout(3);
                if (!SessionTracker.getInstance().isPaused() && listener != null) {
                    LogUtils.d(tag, "目前处于系统低内存状况 onLowMemory 处于后台开始清理app数据");
                    listener.clearAppData();
                }
            }
        });
    }

    public void setListener(LowMemoryListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        if (context == null) {
            return;
        }
        LogUtils.d(tag, "内存监控开启");
        // Kept so that type-1 reports can add the system's total and available memory, its
        // threshold and its low-memory flag.
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // A separate looper thread keeps the periodic heap checks and the timeout checks off the
        // caller's thread.
        HandlerThread handlerThread = new HandlerThread("thread_monitor_low_memory");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        // The first heap check happens 60 seconds after start, not right away.
        handler.postDelayed(monitorTask, 60000L);
        registerMemoryCallbacks(context);
    }

    /**
     * Private constructor, so the instance can only come from getInstance, created when
     * SingletonHolder is first initialized.
     */
    private LowMemoryManager() {

    }

    private static class SingletonHolder{
        private static final LowMemoryManager instance = new LowMemoryManager();
    }
}
