package com.sohu.cronet.monitor.core;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.cronet.monitor.AppConfig;
import com.sohu.cronet.monitor.exceptions.APIExceprion;
import com.sohu.cronet.monitor.inspect.InspectManager;
import com.sohu.cronet.monitor.model.RequestInfo;

import org.chromium.net.RequestFinishedInfo;

/**
 * Entry of the network monitor: the app sets it up here, and the settings go to {@link AppConfig}.
 */
public class MonitorManager {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        AppConfig.getInstance().setAppContext(app != null ? app : context);
        if (!AppConfig.initialized) {
            // The uploader takes the recorded requests each loop and sends them to the collector.
            InspectManager.getInstance().setInspectCallback(AppConfig.getInstance());
            InspectManager.getInstance().init();
        }
        AppConfig.initialized = true;
    }

    /**
     * Identity the monitor's reports carry.
     */
    public static void init(String uid, String appVersion, String partnerNo, String passport) {
        AppConfig config = AppConfig.getInstance();
        config.setUserId(uid);
        config.setAppVersion(appVersion);
        config.setPartnerNo(partnerNo);
        config.setPassport(passport);
    }

    public static void setDebug(boolean debug) {
        AppConfig.getInstance().setDebug(debug);
    }

    public static void setOpenMonitor(boolean open) {
        AppConfig.getInstance().setOpenMonitor(open);
    }

    /**
     * Longest response body text kept per request.
     */
    public static void setTruncateLength(int length) {
        AppConfig.getInstance().setTruncateLength(length);
    }

    public static void setCheckImage(boolean checkImage) {
        AppConfig.getInstance().setCheckImage(checkImage);
    }

    /**
     * Memory, in bytes, the recorded requests may take.
     */
    public static void setCacheSize(int size) {
        AppConfig.getInstance().setCacheSize(size);
    }

    public static void setPassport(String passport) {
        AppConfig.getInstance().setPassport(passport);
    }

    public static void clearPassport() {
        AppConfig.getInstance().setPassport(null);
    }

    public static void setUploadInfoLinstener(UploadInfoListener listener) {
        AppConfig.getInstance().setUploadInfoListener(listener);
    }

    /**
     * The app went to the background. The records stay in AppConfig (bounded by the cache size)
     * for the uploader; in debug the count pending is logged.
     */
    public static void onEnterBackground() {
        AppConfig config = AppConfig.getInstance();
        if (config.isDebug()) {
            LogUtils.d("MonitorManager", "onEnterBackground: " + config.getRecordCount() + " requests recorded");
        }
    }

    /**
     * Records a request the app reports itself (type 2 = Cronet finished info); its exception
     * gives the error code and message.
     */
    public static void reportRequestFinished(RequestFinishedInfo info, long time) {
        if (info == null) {
            return;
        }
        RequestInfo.Builder builder = new RequestInfo.Builder()
                .setUrl(info.getUrl())
                .setCallEnd(time)
                .setFinished(true);
        Throwable error = info.getException();
        if (error != null && error.getCause() != null) {
            error = error.getCause();
        }
        if (error instanceof APIExceprion) {
            builder.setErrorCode(((APIExceprion) error).getErrorCode());
        }
        if (error != null) {
            builder.setErrorMessage(error.getMessage());
        }
        AppConfig.getInstance().handleRequestInfo(builder.build(), (byte) 2, time);
    }
}
