/*
 * Builds the connection settings for the push socket and passes app events (startup, foreground
 * and background switches, login, logout, account refresh, offline sync) to SocketServiceManager.
 * initSocket gathers a SocketInfo from buildSocketInfo and hands it to the manager. The settings
 * include host, last successful port, platform, uid values and passport. SocketPushMessageReceiver
 * calls back into onLogin2, onForeOrBackground and syncOffset2 when registration and login
 * succeed. The only shared state is the initializing flag.
 */
package com.sohu.ai.control.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.ai.channel.PlatformInfo;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.sohupush.SocketInfo;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.sohupush.data.SocketDatabase;
import com.sohu.sohuvideo.sohupush.service.CheckMsgService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Socket 推送连接管理
 *
 */
public class SocketInterface {

    /**
     * Set while initSocket is building and passing on the SocketInfo; compareAndSet lets only a
     * caller that finds it false proceed, and it is cleared at the end so a later call can
     * initialize again.
     */
    private static AtomicBoolean initializing = new AtomicBoolean(false);



    /**
     * 开启检测消息服务
     */
    public static void startCheckMsgService(Context context) {
        // Explicit intent naming CheckMsgService, so only that service class is started by it.
        Intent intent = new Intent(context, CheckMsgService.class);
        context.startService(intent);
    }

    /**
     * Gathers every field the push manager needs for a connection; values are read fresh on each
     * call, so uid, passport and port reflect the state at call time.
     */
    public static SocketInfo buildSocketInfo() {
        boolean isDebug = Boolean.parseBoolean("false");
        String ip;
        if (isDebug) {
            ip = "gateway.example";    // debug 环境
        }
        else {
            ip = "gateway.example";
        }

        if (isDebug) {
            boolean isUserTestSwitchOpen = AdPrivacyPreferenceTools.getBooleanSetting(
                    SohuApplication.getInstance4().getApplicationContext(), "user_testaddress");
            if (isUserTestSwitchOpen) {
                ip = "test.gateway.example";   // 测试服务器地址
                LogUtils.d("SocketInterface", "init: user test switch is open");
            } else {
                LogUtils.d("SocketInterface", "init: test switch is close");
            }

            boolean isForceSocketFailSwitchOpen = AdPrivacyPreferenceTools.getBooleanSetting(
                    SohuApplication.getInstance4().getApplicationContext(), "isForceSocketFail");
            if (isForceSocketFailSwitchOpen) {
                LogUtils.d("SocketInterface", "init: ATTENTION! FORCE_SOCKET_FAIL test switch is open");
                ip = "0.0.0.0";   // 作用:  force socket connection failed!
            }
        }

        SocketInfo socketInfo = new SocketInfo();
        socketInfo.ip = ip;
        // The port is the one SocketServiceManager last recorded as successful rather than a fixed
        // value.
        socketInfo.port = SocketServiceManager.getInstance().getLastSuccessPort(SohuApplication.getInstance4().getApplicationContext());
        LogUtils.d("SocketInterface", "init: isDebug = " + isDebug + ", port  =" + socketInfo.port);
        socketInfo.app = "YOUR_APP_ID";
        socketInfo.platform = PlatformInfo.getPlatformId();
        // token and uid come from two different DependUidParamsManager values, the default uid and
        // the statistics uid; refreshUid later sends the same pair to the manager.
        socketInfo.token = DependUidParamsManager.getInstance().getUidDefault();
        socketInfo.version = DeviceConstants.getAppVersion(SohuApplication.getInstance4().getApplicationContext());
        socketInfo.uid = DependUidParamsManager.getInstance().getUidForStatistic();
        socketInfo.vendor = Build.MANUFACTURER;
        socketInfo.debuggable = LogUtils.isDebug();
        // Names SocketPushMessageReceiver, the class in this package whose onReceive handles the
        // push actions.
        socketInfo.receiverClassName = SocketPushMessageReceiver.class.getName();
        socketInfo.passport = SohuUserManager.getInstance().getPassport();

        return socketInfo;
    }

    /**
     * 初始化
     */
    public static synchronized void initSocket(final Context context) {
        LogUtils.d("SocketInterface", "init");

        // only execute init service
        if (initializing.compareAndSet(false, true)) {

            if (LogUtils.isDebug()) {
                LogUtils.logStackTrace("SocketInterface--init from--");
            }

            final SocketInfo info = buildSocketInfo();
            SocketServiceManager.getInstance().init2(context, info, 1000);

            LogUtils.d("SocketInterface", "init end");

            // A token with the gue_ prefix is treated as invalid. It is logged and reported
            // through CrashHandler with the visit mode and token. In debug builds it is also shown
            // as a toast posted to the main thread, where toasts must be shown. The settings have
            // already been handed to the manager at this point.
            if (info.token.startsWith("gue_")) {
                LogUtils.e("SocketInterface", "init(): invalid uid!");
                CrashHandler.reportCrash(new DebugLogException("Socket init with invalid uid. mode = " + VisitModeManager.getInstance().getVisitModeName() + ", token = " + info.token));
                if (LogUtils.isDebug()) {
                    SohuApplication.getInstance4().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(context, "init socket with invalid uid: " + info.uid);
                        }
                    });
                }
            }

            LogUtils.d("SocketInterface", "init: socketInfo = " + info.toString());

            // Cleared only after all steps, so a nested call on the same thread is skipped;
            // because the method is also synchronized, a second thread waits, then finds the flag
            // false and runs init again.
            initializing.set(false);
        }
    }

    /**
     * 切换前后台时调用
     *
     * @param isForeground 是否前台
     */
    public static void onForeOrBackground(boolean isForeground) {
        SohuApplication context = SohuApplication.getInstance4();

        SohuUser user = SohuUserManager.getInstance().getUser();
        // With no logged-in user the manager gets an empty uid, not null.
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }

        if (isForeground) {
            LogUtils.d("SocketInterface", "onForeOrBackground: foreground");
            SocketServiceManager.getInstance().onForeground(context, uid);
        } else {
            LogUtils.d("SocketInterface", "onForeOrBackground: background");
            SocketServiceManager.getInstance().onBackground(context, uid);
        }
    }

    /**
     * 用户登录操作之后，再调用登录
     */
    public static void onLogin2() {
            LogUtils.d("SocketInterface", "dev--------onLogin(): ");
            SohuApplication context = SohuApplication.getInstance4();
            // Called only for its effect; the returned database instance is not kept.
            SocketDatabase.getInstance(context);
            String uid = SohuUserManager.getInstance().getUser().getUid();
            SocketServiceManager.getInstance().onLogin(context, uid);
    }

    /**
     * 用户登出
     */
    public static void onLogout2(String uid) {
        // A null uid ends the call after a log line, so the manager never receives it.
        if (uid == null) {
            LogUtils.d("SocketInterface", "onLogout() with uid = null");
            return;
        }
        SohuApplication context = SohuApplication.getInstance4();
        SocketServiceManager.getInstance().onLogout(context, uid);

    }

    /**
     * 刷新用户账号
     */
    public static void refreshUid(Context context) {
        LogUtils.d("SocketInterface", "dev--------refreshUid4Socket(): ");
        // Sends the current default and statistics uids, the same pair buildSocketInfo puts in
        // token and uid.
        SocketServiceManager.getInstance().updateAccount(
                DependUidParamsManager.getInstance().getUidDefault(), DependUidParamsManager.getInstance().getUidForStatistic()
        );
    }

    /**
     * 拉取离线消息
     */
    public static void syncOffset2() {
            LogUtils.d("SocketInterface", "dev--------syncOffset(): ");
            SohuApplication context = SohuApplication.getInstance4();
            // As in onLogin2, the database instance is fetched before the manager is asked to sync
            // for the logged-in user's uid.
            SocketDatabase.getInstance(context);
            String uid = SohuUserManager.getInstance().getUser().getUid();
            SocketServiceManager.getInstance().syncOffset3(context, uid);
    }

}
