/*
 * Runs the main-thread share of app startup as one long sequence, timing its steps in
 * TimeConsumingUtil under main_ step keys and main_total. It applies the uid to shared request
 * parameters and starts monitoring once a uid and server settings both exist. It also installs
 * toast, login, network and timer hooks, warns about low storage, and records install and upgrade
 * versions. A uid that arrives later reaches onUidSuc through the listener field. Events on
 * SERVER_SETTING_UPDATED rerun initAfterGetUidAndServerSetting, which queues monitor setup on a
 * thread pool. A failing step stops the remaining ones, but the failure is reported and main_total
 * is still closed.
 */
package com.sohu.ai.system.tasks.starttasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;
import androidx.startup.AppInitializerHelper;
import androidx.toast.CompatToast;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.AppBaseInfo;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.channel.SearchSdkConfig;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.control.push.SocketInterface;
import com.sohu.ai.control.receiver.BSHRegularFetchReceiver;
import com.sohu.ai.control.receiver.NetStateChangeReceiver;
import com.sohu.ai.control.user.UserLoginManager;
import com.sohu.ai.control.util.UpgradeUtil;
import com.sohu.ai.models.ActivityReportInfo;
import com.sohu.ai.models.enums.UserInfoUpdateType;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.AppTaskManager;
import com.sohu.ai.system.BootStrapManager;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.MainPlayerSwitch;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.ui.login.PassportSdkManager;
import com.sohu.ai.ui.util.AlarmManagerUtil;
import com.sohu.cronet.monitor.core.MonitorManager;
import com.sohu.cronet.monitor.core.UploadInfoListener;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;
import com.sohu.trafficstatistics.saver.TrafficSaver;

import app.monitor.session.MonitorSession;

import java.io.File;
import java.util.List;

public class MainThreadInitTask extends BaseStartTask {
    private static String TAG = "MainThreadInitTask";
    private Context context;
    /**
     * Method reference to onUidSuc, built once in the constructor. run2 registers it with
     * DependUidParamsManager only when no usable uid exists yet.
     */
    private DependUidParamsManager.UidChangeListener uidChangeListener;

    public MainThreadInitTask(Context context) {
        this.context = context;
        uidChangeListener = this::onUidSuc;
    }

    /**
     * 用户登录状态改变监听器
     */
    private void onUserLoginUpdate(UserLoginManager.UpdateType updateType) {
        // Login and logout both push the current passport to MonitorSession and MonitorManager and
        // reconfigure recording. Other update types pass both checks and change nothing.
        if (updateType == UserLoginManager.UpdateType.LOGIN_TYPE || updateType == UserLoginManager.UpdateType.LOGOUT_TYPE) {
            MonitorSession.setPassword(SohuUserManager.getInstance().getPassport());
            com.sohu.cronet.monitor.core.MonitorManager.setPassport(SohuUserManager.getInstance().getPassport());
            AppBootstrap.configureRecording(context);
        }
        // On logout this runs after the passport was already pushed above. It then ends the
        // monitor session and clears the passport stored in MonitorManager.
        if (updateType == UserLoginManager.UpdateType.LOGOUT_TYPE) {
            // 清除缓存的用户信息
            LogUtils.d(TAG, "clear upload videos info");
            MonitorSession.logout();
            com.sohu.cronet.monitor.core.MonitorManager.clearPassport();
        }
    }

    /**
     * Forces the font scale back to 1.0, so text size ignores the system font-size setting. A null
     * context, resources or configuration leaves everything unchanged.
     */
    public static void resetFontScale(Context context) {
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                Configuration configuration = res.getConfiguration();
                if (configuration != null) {
                    configuration.fontScale = 1.0f;
                    res.updateConfiguration(configuration, res.getDisplayMetrics());
                }
            }
        }
    }

    /**
     * Upgrade handling, called only from recordFirstInstallTime after the previous version code
     * has been stored with setVersionCode.
     */
    private void clearOldCacheOnUpgrade() {
        // Runs only in normal visit mode; otherwise no version is read and no upgrade work
        // happens.
        if (VisitModeManager.getInstance().isNormalMode2()) {
            int verCode = AdPrivacyPreferenceTools.getVersionCode(SohuApplication.getInstance4());

            // 从9009035之前的版本升级时重置标记
            if (verCode > 0 && verCode < 9009035) {
                AdPrivacyPreferenceTools.setAppPrivacyContentProtocol(SohuApplication.getInstance4(), false);
                AdPrivacyPreferenceTools.setAppPrivacyAdditionalProtocol(SohuApplication.getInstance4(), false);
            }
            // Called on every normal-mode upgrade, whether or not the flags were reset.
            UpgradeUtil.Companion.onAppUpgrade(verCode);
        }
    }

    /**
     * 检测内部存储空间大小，空间不足时给出提示。Android4.3 以上使用 getFreeBytes，
     * 同时捕获 NoSuchMethodError 和 Exception。
     */
    private void checkInternalStorage2() {
        try {
            // StatFs reads the filesystem that holds the data directory.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long internalStorage = stat.getFreeBytes();
                // The logged size uses integer division, so 5.9 MB of free space is logged as 5
                // MB.
                LogUtils.d(TAG, "checkInternalStorage: 内部存储空间大小 " + internalStorage / (1024 * 1024) + " MB");
                // Full means under 1 MB (1,048,576 bytes) and low means under 10 MB (10,485,760
                // bytes). For example, 5 MB free (5,242,880 bytes) fails the first check, passes
                // the second and shows the low-space toast.
                if (internalStorage < 1 * 1024 * 1024) {
                    ToastUtils.showLongToast(context, "储存空间已满，请立即清理手机空间");
                } else if (internalStorage < 10 * 1024 * 1024) {
                    ToastUtils.showLongToast(context, "储存空间较低，请立即清理手机空间");
                }
            } else {
                @SuppressWarnings("deprecation")
                long internalStorage = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());
                LogUtils.d(TAG, "checkInternalStorage: 内部存储空间大小 " + internalStorage / (1024 * 1024) + "MB");
                if (internalStorage < 1 * 1024 * 1024) {
                    ToastUtils.showLongToast(context, "储存空间已满，请立即清理手机空间");
                } else if (internalStorage < 10 * 1024 * 1024) {
                    ToastUtils.showLongToast(context, "储存空间较低，请立即清理手机空间");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "checkInternalStorage() Exception e = " + e);
        } catch (NoSuchMethodError e) {
            LogUtils.e(TAG, "checkInternalStorage() Exception e = " + e);
        }
    }


    /**
     * 刷新网络请求公共参数中的uid，uid新生成或更新时同时刷新推送
     *
     * @param uidGetType 有可能是系统存在，有可能是新的
     */
    private void refreshBaseInfoUid(DependUidParamsManager.UidGetType uidGetType) {
        // Reads the existing base info, or makes a new one when none is set, writes only the uid
        // into it and stores it back. Other fields of an existing object keep their values.
        String encryptedUid = DependUidParamsManager.getInstance().getEncryptedUid();
        AppBaseInfo baseInfo = OkhttpManager.getBaseInfo();
        if (baseInfo == null) {
            baseInfo = new AppBaseInfo();
        }
        baseInfo.setUid(encryptedUid);
        OkhttpManager.setBaseInfo(baseInfo);

        // uid生成或更新时刷新
        if (uidGetType == DependUidParamsManager.UidGetType.GENERATE || uidGetType == DependUidParamsManager.UidGetType.UPDATE) {
            SocketInterface.refreshUid(context);
        }
    }

    /**
     * Each event on this channel reruns monitor setup with the uid, version, partner number and
     * passport current at that moment.
     */
    private Observer<Object> mServerSettingObserver = object -> {
        LogUtils.d(TAG, "mServerSettingObserver onChanged");
        initAfterGetUidAndServerSetting();
    };


    /**
     * Called directly once a uid and loaded server settings both exist, and again from
     * mServerSettingObserver.
     */
    private void initAfterGetUidAndServerSetting() {
        LogUtils.d(TAG, "initAfterGetUidAndServerSetting");
        // The values are read when the pool runs the task, not when it is queued, so a uid or
        // passport that changes in between is picked up.
        Runnable task = new Runnable() {

            @Override
            public void run() {
                LogUtils.d(TAG, "initAfterGetUidAndServerSetting Runnable start");
                // 初始化监控
                MonitorManager.init(DependUidParamsManager.getInstance().getEncryptedUid(),
                        DeviceConstants.getAppVersion(context),
                        SearchSdkConfig.getPartnerNo(context),
                        SohuUserManager.getInstance().getPassport());
                // 重新配置是否录制视频
                AppBootstrap.configureRecording(context);
            }
        };
        // This class's task type is MAIN_THREAD, so the monitor setup is queued as a normal pool
        // task instead of running inline here.
        ThreadPoolManager.getInstance().addNormalTask(task);
    }

    /**
     * Compares the installed version code with the one read through getIntSetting and handles
     * upgrade and first launch.
     */
    private void recordFirstInstallTime() {
        int curVer = DeviceConstants.getAppVersionCode(SohuApplication.getInstance4());
        int oldVer = AdPrivacyPreferenceTools.getIntSetting(SohuApplication.getInstance4());

        // When the stored code is lower, the old code is saved with setVersionCode before
        // clearOldCacheOnUpgrade runs, since that method reads getVersionCode. The new code is
        // saved with setIntSetting.
        if (oldVer < curVer) {
            AdPrivacyPreferenceTools.setVersionCode(SohuApplication.getInstance4(), oldVer);
            AdPrivacyPreferenceTools.setIntSetting(SohuApplication.getInstance4(), curVer);
            clearOldCacheOnUpgrade();
        }
        // A stored code of 0 or less marks a first launch. With oldVer 0 and a positive curVer,
        // both the upgrade branch above and this branch run, and the current time is passed to
        // isTimestampAfter.
        if (oldVer <= 0) {
            // 第一次使用时 记录时间点
            AdPrivacyPreferenceTools.isTimestampAfter(SohuApplication.getInstance4(), System.currentTimeMillis());
            LogUtils.d(TAG, "init_action_jump_9650==>第一次安装 记录时间");
        }
    }


    // dependUid 相关
    private void onUidSuc(DependUidParamsManager.UidGetType uidGetType) {
        // Applies the new uid to request parameters first, then starts monitoring now if server
        // settings are loaded, or waits for them. Both branches subscribe mServerSettingObserver,
        // so later settings rerun the setup.
        refreshBaseInfoUid(uidGetType);

        if (ServerSettingStore.getInstance().isLoaded()) {
            LogUtils.d(TAG, "mDependUidGetSuccessListener onChanged 有uid且有总控值");

            initAfterGetUidAndServerSetting();
            LiveDataBus.get()
                    .with("SERVER_SETTING_UPDATED")
                    .addObserver(mServerSettingObserver);
        } else {
            LogUtils.d(TAG, "mDependUidGetSuccessListener onChanged 有uid无总控值，等待总控返回");

            // 等待总控返回
            LiveDataBus.get()
                    .with("SERVER_SETTING_UPDATED")
                    .addObserver(mServerSettingObserver);
        }
    }


    @Override
    public TaskType getType() {
        return TaskType.MAIN_THREAD;
    }

    @Override
    public void run2() {
        // t1 and t2 bracket the whole body for the stdout line at the end; main_total brackets the
        // same span in TimeConsumingUtil.
        long t1 = System.currentTimeMillis();

        TimeConsumingUtil.putStartTime("main_total", System.currentTimeMillis());
        try {
            TimeConsumingUtil.putStartTime("main_1", System.currentTimeMillis());
            /** AppStartup 初始化生命周期组件 */
            if (context != null) {
                // The process lifecycle component is first passed to discoverComponent, then
                // initialized through AppInitializer. Both calls are skipped when context is null.
                AppInitializerHelper.discoverComponent(context, ProcessLifecycleInitializer.class);
                AppInitializer.getInstance(context).initializeComponent(ProcessLifecycleInitializer.class);
            }
            TimeConsumingUtil.putEndTime("main_1", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_2", System.currentTimeMillis());
            /** 存在uid时直接生效，否则监听uid获取 */
            if (DependUidParamsManager.getInstance().isDefaultUid() || !AppBootstrap.isSdkReady()) {
                LogUtils.d(TAG, "realExecute: MODULE_MAIN_2 没有uid");
                DependUidParamsManager.getInstance().addUidGetListener(uidChangeListener);
            } else {
                LogUtils.d(TAG, "realExecute: MODULE_MAIN_2 有uid");
                refreshBaseInfoUid(DependUidParamsManager.UidGetType.LOCAL);

                // With settings loaded, monitoring starts at once and later updates still rerun
                // it; without them, only the subscription is made.
                if (ServerSettingStore.getInstance().isLoaded()) {
                    LogUtils.d(TAG, "realExecute: MODULE_MAIN_2 有uid且有总控值");

                    initAfterGetUidAndServerSetting();
                    LiveDataBus.get()
                            .with("SERVER_SETTING_UPDATED")
                            .addObserver(mServerSettingObserver);
                } else {
                    LogUtils.d(TAG, "realExecute: MODULE_MAIN_2 有uid无总控值，等待总控返回");

                    // 等待总控返回
                    LiveDataBus.get()
                            .with("SERVER_SETTING_UPDATED")
                            .addObserver(mServerSettingObserver);
                }

            }
            // 初始化Toast工具
            ToastUtils.init("com.sohu.ai", context);
            // The interceptor is set on ToastUtils right after init, before any toast this task
            // may show, such as the storage warnings below.
            ToastUtils.setInterceptor(CompatToast.getInstance());

            TimeConsumingUtil.putEndTime("main_2", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_3", System.currentTimeMillis());
            /** 检测Storage是否足够，并且给出消息提示 */
            checkInternalStorage2();
            TimeConsumingUtil.putEndTime("main_3", System.currentTimeMillis());
            // main_5 covers the login observer, TrafficSaver setup and the refresh of the current
            // user's login info. The observer hands each USER_LOGIN_STATUS_UPDATE value to
            // onUserLoginUpdate.
            TimeConsumingUtil.putStartTime("main_5", System.currentTimeMillis());
            /** 监听用户状态改变 */
            LiveDataBus.get()
                    .with("USER_LOGIN_STATUS_UPDATE", UserLoginManager.UpdateType.class)
                    .addObserver(this::onUserLoginUpdate);
            TrafficSaver.init(context);
            /** 登录用户信息更新 */
            UserLoginManager.getInstance().updateSohuUser2(SohuUserManager.getInstance().getUser(), UserInfoUpdateType.UNKNOWN);
            TimeConsumingUtil.putEndTime("main_5", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_6", System.currentTimeMillis());
            /** 初始化用户信息库 */
            AppBootstrap.initUser(context);
            // test
            if ("tester@mail.example".equals(SohuUserManager.getInstance().getPassport())
                    || "5cc8c5f7b9ea69fe93a0e6405d3adce000c8aa9de3666faa79cc8cae44f94fe93a".equals(DependUidParamsManager.getInstance().getUid2())) {
                // Reached only for one fixed passport or one fixed uid. It schedules the CPU info
                // report with a 0 delay.
                AlarmManagerUtil.scheduleCpuInfoReport(context, 0L);
            }

            LogUtils.d(TAG, "提前获取bootstrap和homeconfig数据：用户信息库初始化完成后");
            // Regular bootstrap and home config fetching is scheduled only after initUser has run
            // above.
            BSHRegularFetchReceiver.scheduleRegularFetch(context);
            /** 检查任务调度工具中可能存在的上报项 */
            AppTaskManager.getInstance().flushPendingReports();
            TimeConsumingUtil.putEndTime("main_6", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_7", System.currentTimeMillis());
            /** 注册网络变更监听事件 */
            if (context != null) {
                // The system receiver is also handed to SessionTracker. It listens for
                // connectivity changes, Wi-Fi enabled state and Wi-Fi connection state; with a
                // null context, none of this is registered.
                NetStateChangeReceiver netstateListener = new NetStateChangeReceiver(context);
                SessionTracker.getInstance().registerNetReceiver(netstateListener);
                IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                // wifi状态改变
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                context.registerReceiver(netstateListener, intentFilter);
            }
            TimeConsumingUtil.putEndTime("main_7", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_8", System.currentTimeMillis());
            /** 启动定时任务 */
            if (context != null) {
                // The timer starts with a 0 delay and is skipped when context is null.
                AlarmManagerUtil.scheduleBDTimer(context, 0L);
            }
            TimeConsumingUtil.putEndTime("main_8", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_9", System.currentTimeMillis());
            /** 注册本地广播，用于接收网络状态变化 */
            NetworkReceiver networkReceiver = new NetworkReceiver();
            // Unlike the receiver above, this one hears only the app's own action through
            // LocalBroadcastManager. It is also handed to SessionTracker.
            SessionTracker.getInstance().registerInitReceiver(networkReceiver);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sohu.ai.NETSTATECHANGE");
            LocalBroadcastManager.getInstance(context).registerReceiver(networkReceiver, filter);
            TimeConsumingUtil.putEndTime("main_9", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_10", System.currentTimeMillis());
            /** 重置字体大小比例 */
            resetFontScale(context);
            TimeConsumingUtil.putEndTime("main_10", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_11", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("main_11", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_12", System.currentTimeMillis());
            // SessionTracker is told onStartupChanged(false) only when the system player is not in
            // use.
            if (!MainPlayerSwitch.getInstance().useSystemPlayer()) {
                SessionTracker.getInstance().onStartupChanged(false);
            }
            TimeConsumingUtil.putEndTime("main_12", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_13", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("main_13", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("main_14", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("main_14", System.currentTimeMillis());
            // main_16 covers Passport SDK setup, which starts only in normal visit mode, then the
            // install-time record and the upload info listener.
            TimeConsumingUtil.putStartTime("main_16", System.currentTimeMillis());
            /** 初始化PassportSdk */
            if (VisitModeManager.getInstance().isNormalMode2()) {
                //只在普通模式才初始化
                PassportSdkManager.getInstance().initPassportSdkAsync(context, "YOUR_PASSPORT_APP_ID");
                LogUtils.d(TAG, "PSDK-initPassportSdk");
            } else {
                LogUtils.d(TAG, "PSDK-initPassportSdk，不是普通访问模式，不执行初始化");
            }
            /** 记录第一次安装apk的时间节点 */
            recordFirstInstallTime();
            //上传统计 log日志 本地 数据获取接口
            MonitorManager.setUploadInfoLinstener(new UploadInfoListener() {
                @Override
                public String getUploadInfo() {
                    // Returns the tracked reports as one string and clears them only after
                    // toString, so the same batch is not returned twice. With no reports it
                    // returns null.
                    List<ActivityReportInfo> activityReportInfoList = SessionTracker.getInstance().getReports();
                    if (activityReportInfoList.size() > 0) {
                        String dataStr = activityReportInfoList.toString();
                        SessionTracker.getInstance().clearReports();
                        return dataStr;
                    }
                    return null;
                }
            });

            TimeConsumingUtil.putEndTime("main_16", System.currentTimeMillis());
            LogUtils.d(TAG, "dev--------realExecute(): after");
        } catch (Exception | Error e) {
            // Catching Error too keeps a failed step, such as a missing class or method, from
            // ending startup. The failure is reported wrapped in DebugLogException, and every step
            // after it is skipped.
            CrashHandler.reportCrash(new DebugLogException("TimesavingTask realExecute() error", e));
            LogUtils.e(TAG, "TimesavingTask error, Please check log!", e);
        }
        long t2 = System.currentTimeMillis();

        // Closed outside the try, so main_total is recorded even when a step failed.
        TimeConsumingUtil.putEndTime("main_total", System.currentTimeMillis());
        System.out.println("startUp TST task spend : " + (t2 - t1) + "ms");
    }


    @Override
    public TaskName getTaskName() {
        return TaskName.MainThreadInitTask;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public long getTimeout() {
        return 3000L;
    }

    @Override
    public String getStatName() {
        // No stat name here; this task's timing is kept under main_total and the main_ step keys
        // in run2.
        return null;
    }


    /**
     * Handles the app's local NETSTATECHANGE broadcast. When the active network is connected, it
     * sends statistics stored in the database and then fetches bootstrap data; with no connection
     * it does nothing.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sohu.ai.NETSTATECHANGE")) {
                LogUtils.p(TAG, "dev-------onReceive() call with: " + NetworkUtils.getCachedNetworkType(context));
                if (NetworkUtils.isActiveNetworkConnected(context)) {
                    //当网络连接时，去发送数据库中的使用统计信息
                    try {
                        // A failure here is only logged, so fetchBootStrap below still runs.
                        StatisticManager.sendItemInDatabase();
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    BootStrapManager.getInstance().fetchBootStrap();
                }
            }
        }
    }
}
