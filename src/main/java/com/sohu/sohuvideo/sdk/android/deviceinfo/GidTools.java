package com.sohu.sohuvideo.sdk.android.deviceinfo;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.interfaces.SohuVideoBridge;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreference;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The device gid (v2) issued by the passport SDK: kept in the config store; when none is stored
 * yet, reading it starts the passport SDK (through the bridge) once, which fetches and saves it.
 */
public class GidTools {

    private static final String TAG = "GidTools";

    /** True while the test server's key is chosen; setAPPKEY switches it. */
    private static boolean testKey;

    private static volatile GidTools sInstance;

    private SohuVideoBridge.PassportSdkBridge passportSdkBridge;
    private final AtomicBoolean requesting = new AtomicBoolean(false);

    private GidTools() {
    }

    public static GidTools getInstance() {
        if (sInstance == null) {
            synchronized (GidTools.class) {
                if (sInstance == null) {
                    sInstance = new GidTools();
                }
            }
        }
        return sInstance;
    }

    /** true selects the test server's key, false the online one. */
    public static void setAPPKEY(boolean test) {
        testKey = test;
    }

    /**
     * The passport app key for the current server. The keys are not in the sources (they come
     * with the release configuration): settings give them, read when a key is needed, empty without.
     */
    public static String getAPPKEY() {
        return System.getProperty(testKey ? "sohu.passport.key.test" : "sohu.passport.key", "");
    }

    public void setPassporSdkBridge(SohuVideoBridge.PassportSdkBridge bridge) {
        this.passportSdkBridge = bridge;
    }

    /**
     * The stored gid. While none is stored, the passport SDK is started once to fetch it and ""
     * is returned.
     */
    public String getGid(Context context, String appId) {
        String gid = getV2GidFromLocal(context);
        if (StringUtils.isBlank(gid)) {
            SohuVideoBridge.PassportSdkBridge bridge = passportSdkBridge;
            if (bridge != null && requesting.compareAndSet(false, true)) {
                LogUtils.d(TAG, "getGid: no gid stored, start passport sdk, appId = " + appId);
                bridge.initPassportSdk();
            }
            return "";
        }
        return gid;
    }

    public String getV2GidFromLocal(Context context) {
        if (context == null) {
            return "";
        }
        return new BaseConfigPreference(context).getV2Gid();
    }

    public void saveV2Gid(Context context, String gid) {
        if (context == null || StringUtils.isBlank(gid)) {
            return;
        }
        new BaseConfigPreference(context).updateV2Gid(gid);
    }

    /** The passport SDK finished a gid fetch; a later getGid without a gid may start another. */
    public void requestV2GidFinish() {
        requesting.set(false);
    }
}
