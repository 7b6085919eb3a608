/*
 * Responds to app state events with app-wide side effects. On foreground entry it refreshes the
 * session time, queues a status log and socket start or reconnect on a thread-pool task, and then
 * refreshes network, session, user, cookie, bootstrap and permission state on the calling thread.
 * On background entry it sends stay-time logs, clears the enter id unless a launch intent is
 * pending, cancels two alarms, flushes logs and forces pending expose logs out. Launcher redisplay
 * is handed to the top activity when it can do this itself, otherwise to a shared utility.
 */
package com.sohu.ai.system.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.control.push.SocketInterface;
import com.sohu.ai.control.receiver.BDTimerReceiver;
import com.sohu.ai.control.receiver.BSHRegularFetchReceiver;
import com.sohu.ai.control.user.UserLoginManager;
import com.sohu.ai.control.util.LauncherDisplayUtils;
import com.sohu.ai.report.AttentionStatistUtil;
import com.sohu.ai.report.ExposeLogManager;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.LaunchIntentUtil;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.SohuCookieManager;
import com.sohu.ai.system.SohuEntryManager;
import com.sohu.ai.system.BootStrapManager;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.system.tracing.UserTracingManager;
import com.sohu.ai.ui.util.AlarmManagerUtil;
import com.sohu.cronet.monitor.core.MonitorManager;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.SohuPermissionManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

public final class AppStartupHandler extends AppStateAdapter {

    private Context getAppContext() {
        return SohuApplication.getInstance().getApplicationContext();
    }

    private void updateSessionTime() {
        String currentTime = String.valueOf(System.currentTimeMillis());
        SohuApplication.getInstance().setSessionTime(currentTime);
    }

    /**
     * There are three cases. If the service is not running it is initialised; if it is running
     * with a network, it reconnects when the socket is down and otherwise signals foreground; with
     * no active network nothing happens. Exceptions are logged and not rethrown, so the
     * surrounding task goes on.
     */
    private void startSocket(boolean isFirstEnter) {
        try {
            if (!SocketServiceManager.getInstance().isServiceRunning(getAppContext())) {
                SocketInterface.initSocket(getAppContext());
            } else if (NetworkUtils.isActiveNetworkConnected(getAppContext())) {
                if (!SocketServiceManager.getInstance().isSocketConnected()) {
                    LogUtils.d("startUp-SohuApplication", "app在前台，长链接是断开状态，立马去重连。isFirstEnter = " + isFirstEnter);
                    SocketServiceManager.getInstance().reconnect();
                } else {
                    SocketInterface.onForeOrBackground(true);
                }
            }
        } catch (Exception e) {
            LogUtils.e("startUp-SohuApplication", "startSocket exception : " + e.getMessage());
        }
    }

    @Override
    public void onEnterForeground(Activity activity, boolean isFirstEnter) {
        LogUtils.d("startUp-SohuApplication", "onEnterForeground, isFirstEnter = " + isFirstEnter);
        // Refreshed on every foreground entry, first or not.
        updateSessionTime();

        if (isFirstEnter) {
            LogUtils.d("startUp-SohuApplication", "onFirstStarted, send 1002");
            // Only the log send and socket work run on the pool; everything after this if/else
            // runs synchronously on the caller's thread.
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    UserActionStatistUtil.sendAppStatusLog(
                            SohuEntryManager.getInstance().getAppEnterFromForAd().name(), 1002);
                    startSocket(true);
                    // Still runs if startSocket hit an exception, since that method catches it.
                    AttentionStatistUtil.sendAddDeviceLog();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });

            SessionTracker.getInstance().onAppStateChanged(true);

        } else {
            LogUtils.d("startUp-SohuApplication", "not FirstStarted, send 2002");
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    UserActionStatistUtil.sendAppStatusLog(
                            SohuEntryManager.getInstance().getAppEnterFromForAd().name(), 2002);
                    startSocket(false);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });

            SessionTracker.getInstance().onAppStateChanged(true);

            // Alarms are scheduled only when returning from background, not on the first entry;
            // onEnterBackground cancels alarms for BDTimerReceiver and BSHRegularFetchReceiver.
            AlarmManagerUtil.scheduleBDTimer(activity, 1800000L);
            AlarmManagerUtil.scheduleBSHRegularFetch(activity, 10800000L);

            ScreenManager screenManager = ScreenManager.Companion.getInstanceLazy();
            screenManager.checkScreenType(activity, activity.getResources().getConfiguration());
        }

        NetworkUtils.updateNetworkType(getAppContext());
        SessionTracker.getInstance().onSessionChanged(isFirstEnter);

        UserLoginManager.getInstance().refreshUserIfReady();
        // A cookie is fetched only for a logged-in user who has none yet.
        if (SohuUserManager.getInstance().isLogin() && SohuCookieManager.getInstance().getCookie() == null) {
            SohuCookieManager.getInstance().fetchCookie(null);
        }

        BootStrapManager.getInstance().fetchBootStrapForDau();

        // 每次开启App之后，重置权限的使用状态
        SohuPermissionManager.getInstance().resetAllPermissionState();
    }

    @Override
    public void onReDisplayLauncher3(Activity activity) {
        LogUtils.d("startUp-SohuApplication", "onReDisplayLauncher");

        // The activity redisplays the launcher itself only if it implements
        // LauncherRedisplayListener and is the last created activity; otherwise the utility
        // redisplays from this activity.
        if (activity instanceof ActivityLifecycleMonitor.LauncherRedisplayListener &&
            ActivityLifecycleMonitor.getInstance().isTopActivity(activity)) {
            ((ActivityLifecycleMonitor.LauncherRedisplayListener) activity).onReDisplayLauncher();
        } else {
            LauncherDisplayUtils.Companion.redisplayLauncher(activity);
        }

        // Posted with null after either path.
        LiveDataBus.get().with("refresh_channel_list").setValue(null);
    }

    @Override
    public void onEnterBackground(long stayTime, Activity activity) {
        LogUtils.d("startUp-SohuApplication", "onEnterBackground, dev 查问题 stayTimeMs->" + stayTime + "ms");
        UserActionStatistUtil.sendAppKernelDataLog("", 2001);
        // stayTime is in milliseconds, and integer division truncates it to whole seconds, e.g.
        // 65432 becomes "65".
        UserActionStatistUtil.sendAppKernelDataLog(String.valueOf(stayTime / 1000), 4001);
        Intent intent = LaunchIntentUtil.getLaunchIntent(SohuApplication.getInstance4().getMainHandler());
        LogUtils.d("startUp-SohuApplication", "onEnterBackground, next intent is " + intent);
        // No pending launch intent means no page is about to open, so the enter id is cleared.
        if (intent == null) {
            LogUtils.d("startUp-SohuApplication", "onEnterBackground: 调用updateEnterIdIfNeed()，清除mEnterId");
            SohuApplication.getInstance4().updateEnterId("");
        } else {
            LogUtils.d("startUp-SohuApplication", "onEnterBackground: 即将打开新的页面，不调用updateEnterIdIfNeed()，不清除mEnterId");
        }

        SessionTracker.getInstance().markBackgroundStart();

        LogUtils.appenderFlush(false);

        SohuEntryManager.getInstance().resetEnterFrom();

        // Tracing data is reset only when the activity that triggered background entry is
        // finishing; a null activity skips the reset.
        if (activity != null && activity.isFinishing()) {
            UserTracingManager.INSTANCE.resetTracingData();
        }

        AlarmManagerUtil.cancelAlarm(activity, BDTimerReceiver.class,
                "ActionBDTimerReceiver");
        AlarmManagerUtil.cancelAlarm(activity, BSHRegularFetchReceiver.class,
                "ActionBSHRegularFetchReceiver");

        SessionTracker.getInstance().onAppStateChanged(false);

        SocketInterface.onForeOrBackground(false);
        MonitorManager.onEnterBackground();

        ExposeLogManager.getInstance().forceSend();
    }

    @Override
    public void onAppInstalledActivate() {
        LogUtils.d("startUp-SohuApplication", "onAppInstalledActivate");
        UserActionStatistUtil.sendAppKernelDataLog("", 1001);
        SessionTracker.getInstance().setStarted(true);
        AdPrivacyPreferenceTools.setAppFirstInstallTime(getAppContext(), System.currentTimeMillis());
    }
}
