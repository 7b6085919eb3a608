package com.sohu.sohuvideo.sdk.android;

import com.sohu.sohuvideo.sdk.android.interfaces.SohuVideoBridge;

/**
 * Holds the bridges the app registers for the SDK layer.
 */
public class SohuVideoBridgeManager {

    private static volatile SohuVideoBridgeManager sInstance;

    private SohuVideoBridge.ServerSettingBridge serverSettingBridge;
    private SohuVideoBridge.PreferenceToolsBridge preferenceToolsBridge;
    private SohuVideoBridge.FitVisitorModeBridge fitVisitorModeBridge;

    private SohuVideoBridgeManager() {
    }

    public static SohuVideoBridgeManager getInstance() {
        if (sInstance == null) {
            synchronized (SohuVideoBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new SohuVideoBridgeManager();
                }
            }
        }
        return sInstance;
    }

    public void setServerSettingBridge(SohuVideoBridge.ServerSettingBridge bridge) {
        this.serverSettingBridge = bridge;
    }

    public void setPreferenceToolsBradge(SohuVideoBridge.PreferenceToolsBridge bridge) {
        this.preferenceToolsBridge = bridge;
    }

    /**
     * Null until the app registers one; callers then allow by default.
     */
    public SohuVideoBridge.PreferenceToolsBridge getPreferenceToolsBradge() {
        return preferenceToolsBridge;
    }

    /**
     * Null when no visitor-mode bridge is registered; callers then go ahead directly.
     */
    public SohuVideoBridge.FitVisitorModeBridge getFitVisitorModeBridge() {
        return fitVisitorModeBridge;
    }
}
