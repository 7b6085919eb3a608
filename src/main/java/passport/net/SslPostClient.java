/*
 * Sends request bodies over HttpURLConnection and returns the response text. postForm encodes a
 * parameter map as a form body and passes it to post. post opens a connection for the URL after
 * the app's domain replacement and applies the configured SSL socket factory only for two login
 * hosts. It then writes the headers and body and returns the body of a 200 response. Any other
 * status becomes an exception carrying the code and the error body.
 */
package passport.net;

import androidx.annotation.Nullable;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.passport.http.base.BaseHttpClient;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslPostClient extends BaseHttpClient {

    /**
     * Null leaves every connection on its default socket factory; checked before each use.
     */
    public SSLSocketFactory sslSocketFactory;

    public SslPostClient(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }


    @Nullable
    @Override
    public String postForm(String url, Map<String, String> headers, Map<String, String> params) throws Exception {

        // Writes into the caller's map, so the map must be mutable and keeps this header
        // afterwards; any existing Content-Type is replaced.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return post(url, headers, encodeParams(params));
    }


    @Nullable
    public String post(String url, Map<String, String> headers, String body) throws Exception {
        DataOutputStream httpRequestStream = null;
        String ret;
        try {
            // the app's domain replacement may point the passport host elsewhere
            HttpURLConnection http = openConnection(OkhttpManager.replaceDomain(url));

            // the custom socket factory is only applied to the login service hosts
            if (http instanceof HttpsURLConnection) {
                // Lowercased with Locale.US so the host comparison ignores case without
                // locale-specific rules.
                final String host = http.getURL().getHost().toLowerCase(Locale.US);
                if ("api.login.example".equals(host) || "tst.login.example".equals(host)) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) http;
                    if (sslSocketFactory != null) {
                        httpsConnection.setSSLSocketFactory(sslSocketFactory);
                    }
                }
            }
            applyHeaders(http, headers);

            httpRequestStream = new DataOutputStream(http.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the body must be ASCII, as
            // URL-encoded form data is.
            httpRequestStream.writeBytes(body);
            httpRequestStream.flush();

            // Only 200 counts as success; other 2xx codes such as 201 or 204 also throw.
            if (HttpURLConnection.HTTP_OK == http.getResponseCode()) {
                ret = readStream(http.getInputStream());
                return ret;
            } else {
                InputStream errorStream = http.getErrorStream();
                // A missing error stream appears as Response=null in the message.
                throw new Exception("HTTP ERROR ResponseCode=" + http.getResponseCode() + " Response=" + (errorStream != null ? readStream(errorStream) : null));
            }

        } finally {
            // Runs on every path, so the stream is still passed here when it is null because
            // opening the connection failed.
            closeQuietly(httpRequestStream);
        }
    }
}
