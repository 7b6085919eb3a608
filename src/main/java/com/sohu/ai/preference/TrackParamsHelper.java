/*
 * Static shortcuts that create a new TrackParamsPreference on each call and return its stored
 * track info or vchannel id, or an empty string when unset.
 */
package com.sohu.ai.preference;

import android.content.Context;

/**
 * @功能描述 获取track_info的工具类
 */
public class TrackParamsHelper {

    public static String getTrackInfo(Context context) {
        return new TrackParamsPreference(context).getTrackInfo();
    }

    public static String getVchannelId(Context context) {
        return new TrackParamsPreference(context).getVchannelId();
    }
}
