package com.sohu.ai;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.sohu.ai.channel.PlatformInfo;
import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.models.switches.DomainSwitcher;
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import com.sohu.cronet.monitor.core.MonitorManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

/**
 * Start-up steps of the app's own modules: the network layer, the user store, and the network
 * capture (request recording) of the monitor. Tells the rest of the app which of them are done.
 */
public final class AppBootstrap {

    private static final String TAG = "AppBootstrap";

    /**
     * 2048; recorded response body length and truncation length of the network capture.
     */
    private static final int RECORD_LENGTH = 1 << 11;

    private static volatile boolean sdkReady;
    private static volatile boolean userReady;

    private AppBootstrap() {
    }

    /**
     * Sets up the http client and the request monitor; the listener hears of each plain-http url it
     * sends.
     */
    public static void initNetwork(Context context, OkhttpManager.ISuspiciousInfoListener listener) {
        OkhttpManager.init(context.getApplicationContext());
        OkhttpManager.setSuspiciousInfoListener(listener);
        OkhttpManager.setDomainReplacer(DomainReplacer.getInstance());
        final Context appContext = context.getApplicationContext();
        // The request monitor records the client's calls from here on (configureRecording opens it).
        MonitorManager.init(appContext);
        Request.setBaseParamsFetcher(new Request.IBaseParamsFetcher() {
            @Override
            public String getPlat() {
                return PlatformInfo.getPlatformId();
            }

            @Override
            public String getSver() {
                return DeviceConstants.getAppVersion(appContext);
            }

            @Override
            public void onAddSignError(Exception e) {
                LogUtils.e(TAG, "request sign failed", e);
            }

            @Override
            public void onServerCheckFail(String serverString, String localSign, String url) {
                LogUtils.e(TAG, "server sign check failed: " + url);
            }

            /** The signing key lives in the maker's native library, which this build lacks: a setting gives it. */
            @Override
            public String getRequestKey() {
                return System.getProperty("sohu.request.key", "");
            }
        });
        sdkReady = true;
        LogUtils.d(TAG, "initNetwork done");
    }

    /**
     * True once initNetwork has run.
     */
    public static boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * Marks the user store as ready; reports held until then can be sent.
     */
    public static void initUser(Context context) {
        // The user store is read once here; the bootstrap fetches wait for it.
        com.sohu.sohuvideo.sdk.android.user.SohuUserManager.getInstance().initUserWhenAppCreated(context);
        userReady = true;
        LogUtils.d(TAG, "initUser done");
    }

    public static boolean isUserReady() {
        return userReady;
    }

    /**
     * Turns the network capture on in debug builds, in the test environment and when the server
     * settings ask for API exception reports; off otherwise.
     */
    public static void configureRecording(Context context) {
        boolean open = LogUtils.isDebug() || DomainSwitcher.isTestEnvironment()
                || ServerSettingStore.getInstance().isReportAPIException();
        MonitorManager.setOpenMonitor(open);
        LogUtils.d(TAG, "configureRecording: open = " + open);
    }

    /**
     * Sets how much of each response the network capture keeps.
     */
    public static void configureRecordLength(Context context) {
        OkhttpManager.setRecordLength(RECORD_LENGTH);
        MonitorManager.setTruncateLength(RECORD_LENGTH);
    }
}
