/*
 * Reads two strings from the "TrackParams" SharedPreferences file. Each read logs its key and
 * value and returns an empty string when the key is absent. Construction runs init, which stamps
 * preferences_version 1 if a different version is stored.
 */
package com.sohu.ai.preference;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * @功能描述 播控上报用到体外参数的存储类
 */
public class TrackParamsPreference extends PreferenceBase {

    private static final int currentVersion = 1;

    public TrackParamsPreference(Context context) {
        super(context, "TrackParams");
    }

    @Override
    protected void init() {
        if (getPreferencesVersion() != currentVersion) {
            setPreferencesVersion(currentVersion);
        }
    }

    /**
     * Fixed literal keys that the getters read exactly; any code that writes these values must use
     * the same strings.
     */
    private String trackInfoKey() {
        return "track_info04171057";
    }

    public String getTrackInfo() {
        String key = trackInfoKey();
        String value = getString2(key, "");
        LogUtils.d("TrackParamsPreference", "getTrackInfo: Key=" + key
                + ", value=" + value);
        return value;
    }

    private String vchannelIdKey() {
        return "vchannelid04171057";
    }

    public String getVchannelId() {
        String key = vchannelIdKey();
        String value = getString2(key, "");
        LogUtils.d("TrackParamsPreference", "getVchannelId: Key=" + key
                + ", value=" + value);
        return value;
    }
}
