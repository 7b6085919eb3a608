/*
 * Posts a gzipped log payload to a collector endpoint through HttpURLConnection and reports
 * whether the server accepted it. upload adds platform, uid and a fixed version number as query
 * parameters.
 */
package com.sohu.cronet.monitor.inspect;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.cronet.monitor.AppConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

@NBSInstrumented
public class LogSender2 {

    /**
     * Public and mutable; InspectManager passes it as urlStr, and failure logs print it rather
     * than the final URL.
     */
    public static String collectorUrl = "https://collector.example/v2/collector";

    /**
     * Returns true only for a response code from 200 to 399; null or empty bytes return false
     * without a request, and malformed URLs or I/O failures are logged and return false.
     */
    public static boolean upload(String urlStr, byte[] bytes) {
        boolean result = false;
        HttpURLConnection httpUrlConnection = null;

        if (bytes == null || bytes.length <= 0) {
            return result;
        }

        try {
            // The query string is appended directly, so urlStr must not already contain one.
            urlStr = String.format(Locale.ENGLISH, "%s?platform=6&uid=%s&ver=%s", urlStr, AppConfig.getInstance().getUserId(), 100000810);
            LogUtils.d("LogSenderHelper", "url = " + urlStr + " size = " + bytes.length);

            URL url = new URL(urlStr);
            httpUrlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            httpUrlConnection.setRequestMethod("POST");
            // Both connect and read time out after 5 s, which limits how long a pass on the looper
            // thread can block.
            httpUrlConnection.setConnectTimeout(5000);
            httpUrlConnection.setReadTimeout(5000);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Content-Type", "application/octet-stream");

            LogUtils.d("InspectLooper", "httpUrlConnection start.");
            OutputStream out = httpUrlConnection.getOutputStream();
            LogUtils.d("InspectLooper", "httpUrlConnection uploading.");
            if (out != null) {
                try {
                    out.write(bytes);
                    out.flush();
                } finally {
                    out.close();
                }
            }
            LogUtils.d("InspectLooper", "httpUrlConnection end.");

            // getResponseCode completes the request and reads the status line; the response body
            // is never read.
            int rc = httpUrlConnection.getResponseCode();
            LogUtils.d("InspectLooper", "post request = " + rc);
            httpUrlConnection.disconnect();

            LogUtils.d("InspectLooper", "end post.");

            // Redirects also count as success, so the caller then deletes the logs from the store.
            if (rc >= 200 && rc < 400) {
                result = true;
            }
        } catch (MalformedURLException e) {
            LogUtils.e("LogSenderHelper", collectorUrl, e);
        } catch (IOException e) {
            LogUtils.e("LogSenderHelper", collectorUrl, e);
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
        return result;
    }
}
