/*
 * Process-wide Application object that drives app startup and holds shared main-thread and entry
 * state. Heavy setup runs only in the main process: attachBaseContext resolves the process,
 * records timing marks and installs bridges. onCreate then installs handlers, starts the startup
 * tasks, registers the activity lifecycle monitor, blocks on a latch until the tasks release it,
 * and finally runs the delayed tasks. Other processes only get a WebView data directory suffix.
 * The static instance, the main Handler and the enter id fields are shared with the rest of the
 * app through getInstance4 and the accessors.
 */
package com.sohu.ai.system;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.channel.PlatformInfo;
import com.sohu.ai.common.ComponentApp;
import com.sohu.ai.control.util.AiAppVersionHandler;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.lifecycle.AppStartupHandler;
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor;
import com.sohu.ai.system.tasks.starttasks.MainThreadInitTask;
import com.sohu.ai.ui.login.PassportSdkManager;
import com.sohu.sohuvideo.sdk.android.SohuVideoBridgeManager;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.deviceinfo.NewUidTools;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;
import com.sohu.sohuvideo.sohupush.PushStateListener;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.yl.lib.sentry.hook.PrivacySentry;
import com.yl.lib.sentry.hook.a;
import com.yl.lib.sentry.hook.b;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

@NBSInstrumented
public class SohuApplication extends ComponentApp implements ViewModelStoreOwner {
    /**
     * Set by the instance initializer when the object is constructed, so getInstance4 already
     * returns it during attachBaseContext; before construction it is null.
     */
    private static SohuApplication instance2;
    /**
     * Created while the application is constructed on the main thread, so it is bound to the main
     * Looper; mainThread is captured at the same moment for runOnMainThread.
     */
    private Handler mainHandler = new Handler();
    private Thread mainThread = Thread.currentThread();
    private String pendingEnterId = "";
    /**
     * Changed only through updateEnterIdIfNeeded, and only while the app is in the background.
     */
    private String enterId = "";
    private boolean enabled = true;
    /**
     * volatile lets getViewModelStore read it without taking the lock.
     */
    private volatile ViewModelStore viewModelStore;//介入ViewModel以实现延迟初始化
    private final Object viewModelLock = new Object();//介入ViewModel以实现延迟初始化
    public boolean enabledFlag = false;

    {
        instance2 = this;
    }

    public static SohuApplication getInstance4() {
        return instance2;
    }


    private void initPrivacySentry() {
        // Configures the privacy hook library through a builder; the anonymous override only
        // prints the path passed to it.
        PrivacySentry.Privacy privacy = PrivacySentry.Privacy.h;
        b builder = new b();
        builder.d("demo_test");
        builder.e(10 * 60 * 1000);
        builder.f(false);
        builder.o(false);
        builder.c(new a() {
            @Override
            public void a(@NonNull String path) {
                System.out.println("startUp onResultCallBack: path is " + path);
            }
        });
        privacy.h(this, builder);
    }

    private void initPassport() {
        // Runs only when the bridge set in attachBaseContext is invoked, not directly at startup.
        PassportSdkManager.getInstance().fetchGidAsync(getApplicationContext(), "YOUR_PASSPORT_APP_ID");
    }

    private void initSocketPush() {
        SocketServiceManager.getInstance().setSyncEnabled(true);
        SocketServiceManager.getInstance().setPushStateListener(new PushStateListener() {
            @Override
            public boolean isForeground() {
                // Foreground here means the lifecycle monitor does not report the app as in the
                // background.
                return !ActivityLifecycleMonitor.getInstance().isInBackground();
            }

            @Override
            public void onErrorReport(Map<String, String> map) {
                // Push error details are forwarded unchanged as an action log.
                UserActionStatistUtil.sendActionLog(91126, map);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The begin and end instrumentation calls bracket the whole method, so they must stay
        // first and last.
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        System.out.println("-SohuApplication attachBaseContext");
        super.attachBaseContext(base);
        long start = System.currentTimeMillis();

        // ProcessInfo must be initialised before isMainProcessFlag or getProcessName is read
        // below.
        ProcessInfo.init(base);
        System.out.println("-SohuApplication attachBaseContext, currentProcessName is " + ProcessInfo.getProcessName());
        if (ProcessInfo.isMainProcessFlag()) {
            // Also called from onCreate, with a different label.
            AppTaskManager.getInstance().initStartUpType("SohuApplication attachBaseContext", mainHandler);
            SohuVideoBridgeManager.getInstance().setServerSettingBridge(new ServerSettingBridge());
            SohuVideoBridgeManager.getInstance().setPreferenceToolsBradge(AdPrivacyPreferenceTools.getPreferenceToolsBridge());
            // The lambda defers initPassport until the bridge is invoked.
            GidTools.getInstance().setPassporSdkBridge(() -> {
                initPassport();
            });

            // Opens startup timers; before_main_init is closed in onCreate just before the start
            // tasks run.
            TimeConsumingUtil.putStartTime("before_main_init", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("launch_total_protocol", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("launch_total_main_on_show", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("send_41029", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("action_pull_up_dl", System.currentTimeMillis());
            SessionTracker.getInstance().logTimestamp();

            initPrivacySentry();
        }
        if (!ProcessInfo.isMainProcessFlag()) {
            try {
                // Android 9 (API 28) and later require each process that uses WebView to have its
                // own data directory; the suffix is the process name, and any failure, such as
                // WebView already having been used in this process, is ignored.
                if (Build.VERSION.SDK_INT >= 28){
                    WebView.setDataDirectorySuffix(ProcessInfo.getProcessName());
                }
            } catch (Exception ignore) {

            }
        }
        long end = System.currentTimeMillis();
        System.out.println("-SohuApplication ABC spend : " + (end - start) + "ms");
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    public String getEnterId() {
        return enterId;
    }

    public final Handler getMainHandler() {
        return mainHandler;
    }

    public Application getApp() {
        return instance2;
    }

    public String getPendingEnterId() {
        return pendingEnterId;
    }

    @Override
    @NonNull
    public ViewModelStore getViewModelStore() {
        // Double-checked locking: the local copy avoids a second volatile read on the fast path,
        // and the null check repeats under the lock so that two threads racing here create only
        // one store.
        ViewModelStore viewModelStore2 = this.viewModelStore;
        if (viewModelStore2 != null) {
            return viewModelStore2;
        }
        synchronized (viewModelLock) {
            if (this.viewModelStore == null)
                this.viewModelStore = new ViewModelStore();
        }
        return this.viewModelStore;
    }

    public boolean isEnabled() {
        return enabled;
    }

    //系统字体大小是默认：返回true
    protected boolean isDefaultFontScale() {
        // Exact comparison, so a scale such as 1.15 counts as non-default.
        return (getResources().getConfiguration().fontScale == 1.0f);
    }

    public boolean isNormalGenType() {
        // True for every gen type except 2.
        return DeviceConstants.getGenType() != 2;
    }

    public final void postToMain(Runnable runnable) {
        // postToMain, postToMainDelayed and removeFromMain all go through the main Handler;
        // removeFromMain cancels only runnables still queued, matched by identity.
        mainHandler.post(runnable);
    }

    public final void postToMainDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    public final void removeFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // With a non-default scale the scale is reset and super is not called; the superclass sees
        // the change only when the scale is 1.0.
        if (!isDefaultFontScale()) {
            MainThreadInitTask.resetFontScale(getApplicationContext());
            //恢复 系统字体大小是默认
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        System.out.println("-SohuApplication onCreate start, tag startUp");
        super.onCreate();
        // Non-main processes skip all startup work and reach only the final log lines.
        if (ProcessInfo.isMainProcessFlag()) {
            AppTaskManager.getInstance().initStartUpType("SohuApplication onCreate", mainHandler);

            long start = System.currentTimeMillis();
            SessionTracker.recordDuration(start);
            System.out.println("startUp tag");
            NewUidTools.getInstance().setUidImpl(DependUidParamsManager.getInstance());
            DeviceConstants.setAppVersionHandler(AiAppVersionHandler.INSTANCE);
            DeviceConstants.setAppPlatHandler(PlatformInfo::getPlatformId);
            // Each getter returns a fixed string; the package name is not read from the context.
            ConfigConstants.setConfigHandler(new ConfigConstants.ConfigHandler() {
                @Override
                public String getPackageName() {
                    return "com.sohu.ai";
                }

                @Override
                public String getWxAppId() {
                    return "YOUR_WX_APP_ID";
                }

                @Override
                public String getWxAppSecret1() {
                    return "YOUR_WX_APP_SECRET_1";
                }

                @Override
                public String getWxAppSecret2() {
                    return "YOUR_WX_APP_SECRET_2";
                }

                @Override
                public String getSinaAppKey() {
                    return "YOUR_SINA_APP_KEY";
                }

                @Override
                public String getDingDingAppKey() {
                    return "YOUR_DINGDING_APP_KEY";
                }

                @Override
                public String getSohuNewsAppId() {
                    return "YOUR_SOHU_NEWS_APP_ID";
                }

                @Override
                public String getSohuNewsAppKey() {
                    return "YOUR_SOHU_NEWS_APP_KEY";
                }
            });

            initSocketPush();

            TimeConsumingUtil.putEndTime("before_main_init", System.currentTimeMillis());
            // The count is one: executeStartTasks receives the latch, and those tasks must count
            // it down, because the await below blocks the main thread with no timeout.
            final CountDownLatch finalLatch = new CountDownLatch(1);

            AppTaskManager.getInstance().executeStartTasks(getApplicationContext(), finalLatch);
            LogUtils.d("startUp", "SohuApplication executeStartTasks - 1");
            // Registered before the wait, so the monitor and its startup listener are in place
            // before any activity can start.
            registerActivityLifecycleCallbacks(ActivityLifecycleMonitor.getInstance());
            LogUtils.d("startUp", "SohuApplication executeStartTasks - 2");
            ActivityLifecycleMonitor.getInstance().addListener(new AppStartupHandler());
            LogUtils.d("startUp", "SohuApplication executeStartTasks - 3");

            try {
                TimeConsumingUtil.putStartTime("await_main", System.currentTimeMillis());
                finalLatch.await();
                TimeConsumingUtil.putEndTime("await_main", System.currentTimeMillis());
            } catch (Exception e) {
                // An interruption or any other exception is logged, and startup continues without
                // waiting further.
                LogUtils.e("startUp", "SohuApplication finalLatch Exception", e);
            }

            //再跑完剩下的延时任务
            AppTaskManager.getInstance().executeStartDelayTasks(getApplicationContext());

            // Measures from the start of main-process setup in onCreate and excludes
            // attachBaseContext.
            LogUtils.w("startUp", "SohuApplication spend : " + (System.currentTimeMillis() - start) + "ms");
            TimeConsumingUtil.consumingTime2JsonString(SessionTracker.getInstance().isStarted());

            TimeConsumingUtil.putStartTime("firstactivity", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("mainactivity", System.currentTimeMillis());
            System.out.println("startUp SA end");
        }
        System.out.println("startUp SA end finally");
        LogUtils.d("SohuApplication", "SohuApplication onCreate end");
        NBSAppInstrumentation.applicationCreateEndIns();
    }


    public final void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread and posts otherwise, so a call from a worker thread
        // returns before the runnable runs.
        if (Thread.currentThread() != mainThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPendingEnterId(String pendingEnterId) {
        this.pendingEnterId = pendingEnterId;
    }

    public void updateEnterId(String id) {
        // Passes true; the background check below still decides whether anything changes.
        updateEnterIdIfNeeded(id, true);
    }

    public void updateEnterIdIfNeeded(String id, boolean needUpdate) {
        // Only in the background does anything change: a blank id clears the stored id, an equal
        // id returns early, and any other id replaces it. Example: in the background with enterId
        // "a", "b" stores "b", "a" returns early and "" clears it; in the foreground every call is
        // only logged.
        if (ActivityLifecycleMonitor.getInstance().isInBackground()) {
            if (StringUtils.isBlank(id)) {
                LogUtils.d("-SohuApplication", "updateEnterIdIfNeed: clear mEnterId");
                enterId = "";
            } else {
                if (id.equals(enterId)) {
                    LogUtils.d("-SohuApplication", "updateEnterIdIfNeed: enterId is same, return");
                    return;
                }

                enterId = id;
                LogUtils.d("-SohuApplication", "updateEnterIdIfNeed: set mEnterId " + enterId);
            }
        } else {
            LogUtils.d("-SohuApplication", "updateEnterIdIfNeed: app在前台，不更新enterId");
        }
    }
}
