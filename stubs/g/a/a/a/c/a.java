package g.a.a.a.c;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the mobile operator's one-click login SDK (its obfuscated entry class), which no
 * registry serves. Written from the passport code's calls. It has no operator network: it reports
 * no operator, and phone and token queries answer with a null result, which the callers treat
 * as a failure.
 */
public class a {
    private static volatile a instance;

    private a() {
    }

    /**
     * The shared instance.
     */
    public static a n(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    /**
     * Network and operator info ("operatortype"); null: no operator known here.
     */
    public JSONObject o(Context context) {
        return null;
    }

    /**
     * Queries the masked phone number of the SIM for appId/appKey.
     */
    public void p(String appId, String appKey, b callback) {
        if (callback != null) {
            callback.a(null);
        }
    }

    /**
     * Queries the login token of the SIM for appId/appKey.
     */
    public void q(String appId, String appKey, b callback) {
        if (callback != null) {
            callback.a(null);
        }
    }
}
