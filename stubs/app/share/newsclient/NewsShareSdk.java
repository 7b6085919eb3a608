// Stand-in for the news client share SDK (app.share.newsclient, not served by any registry):
// registration is checked by the news app, and shares are handed to it; that app is not there,
// so register reports "not authenticated" and shareVideo logs what it was given and returns
// RESULT_APP_ABSENT.
package app.share.newsclient;

import android.content.Context;
import android.util.Log;

public class NewsShareSdk {
    public static final int RESULT_APP_ABSENT = -1;

    private static final String TAG = "NewsShareSdk";
    private static volatile String appId;

    public static void register(Context context, String appId, String appKey, AuthListener listener) {
        NewsShareSdk.appId = appId;
        if (listener != null) {
            listener.handleAuthenticationStatus(false);
        }
    }

    public static int shareVideo(Context context, ShareContent content) {
        Log.i(TAG, "app " + appId + " (env " + ShareConfig.getEnvironment() + ") not handed over: " + content);
        return RESULT_APP_ABSENT;
    }
}
