// Stand-in for the FoxFriend (SNS) share SDK, which no registry serves; replaces its
// com.sohu.snssharesdk.SnsShareUtil. Written from the callers only.
package com.sohu.snssharesdk;

import android.app.Activity;

/**
 * Entry of the SNS share SDK. The stand-in has no SNS app to hand the share to, so each share
 * reports code 4 (app not installed) to its listener.
 */
public class SnsShareUtil {

    /** Result code: the SNS app is not installed. */
    private static final int CODE_NOT_INSTALLED = 4;

    private static String appKey;
    private static String appId;

    public static void init(String key, String id) {
        appKey = key;
        appId = id;
    }

    public static void picShareToSns(Activity activity, String picPath, SnsShareListener listener) {
        report(listener);
    }

    public static void urlShareToSns(Activity activity, String title, String url, String picUrl,
                                     SnsShareListener listener) {
        report(listener);
    }

    private static void report(SnsShareListener listener) {
        if (listener != null) {
            listener.onShareResponse(CODE_NOT_INSTALLED);
        }
    }
}
