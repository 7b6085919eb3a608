package sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

import passport.log.DebugLog;

/**
 * Runs the JS challenge code that the server hands out (jsSig) in a WebView and gives its result
 * as the sign of the following login request. Results arrive on the main thread.
 */
public class JsSignManager {
    private static final String TAG = "JsSignManager";
    private static volatile JsSignManager instance;
    /**
     * A challenge that gives no result within this time counts as one without a value.
     */
    private static final long SIGN_TIMEOUT_MS = 10000;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsSignManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static JsSignManager getInstance(Context context) {
        if (instance == null) {
            synchronized (JsSignManager.class) {
                if (instance == null) {
                    instance = new JsSignManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Evaluates jsCode and passes its string value to callback, once. When the code cannot run,
     * yields no value or takes longer than SIGN_TIMEOUT_MS, the sign is empty, and the login
     * request goes out without it.
     */
    public void requestSign(Context context, String jsCode, SignCallback callback) {
        mainHandler.post(() -> evaluate(jsCode, callback));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void evaluate(String jsCode, SignCallback callback) {
        final AtomicBoolean delivered = new AtomicBoolean(false);
        final SignCallback once = sign -> {
            if (delivered.compareAndSet(false, true)) {
                callback.onSignObtained(sign);
            }
        };
        final WebView webView;
        try {
            webView = new WebView(appContext);
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            DebugLog.logWithTag(TAG, "WebView unavailable: " + e);
            once.onSignObtained("");
            return;
        }
        mainHandler.postDelayed(() -> {
            if (!delivered.get()) {
                webView.destroy();
                once.onSignObtained("");
            }
        }, SIGN_TIMEOUT_MS);
        webView.evaluateJavascript(jsCode, value -> {
            if (!delivered.get()) {
                webView.destroy();
                once.onSignObtained(unquote(value));
            }
        });
    }

    /**
     * evaluateJavascript gives the value as JSON: a string comes quoted, nothing comes as "null".
     */
    private static String unquote(String value) {
        if (value == null || "null".equals(value)) {
            return "";
        }
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            try {
                return new org.json.JSONArray("[" + value + "]").getString(0);
            } catch (org.json.JSONException e) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public interface SignCallback {
        void onSignObtained(String sign);
    }
}
