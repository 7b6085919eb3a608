/*
 * Downloads images for the image pipeline. fetch picks a pool by whether the URI path ends in
 * ".gif", runs fetchSync on it, and ties cancellation of the producer context to the returned
 * future. fetchSync gets a connected URL through open, which follows redirects itself up to
 * MAX_REDIRECTS, passes the body stream to the callback, and then closes both the stream and the
 * connection. Any IOException from opening or reading reaches callback.onFailure.
 */
package com.common.sdk.net.connect.http;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Fetches images for the pipeline over HttpURLConnection, GIFs on their own pool so they do not
 * hold up other images. Redirects are followed up to a limit.
 */
public class MyHttpUrlConnectionNetworkFetcher extends BaseNetworkFetcher<FetchState> {

    /**
     * These limits apply to each hop separately, so a redirected fetch can take longer than one
     * timeout in total.
     */
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int READ_TIMEOUT_MS = 30 * 1000;
    private static final int MAX_REDIRECTS = 5;

    private final ExecutorService netExecutor;
    private final ExecutorService gifExecutor;
    private final Context context;

    public MyHttpUrlConnectionNetworkFetcher(ExecutorService netExecutor, ExecutorService gifExecutor, Context context) {
        this.netExecutor = netExecutor;
        this.gifExecutor = gifExecutor;
        this.context = context;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final FetchState fetchState, final Callback callback) {
        Uri uri = fetchState.getUri();
        // The path is lowercased with Locale.US so ".GIF" also matches. A null uri or path gives
        // "", which sends the fetch to netExecutor.
        String path = uri != null && uri.getPath() != null ? uri.getPath().toLowerCase(Locale.US) : "";
        ExecutorService executor = path.endsWith(".gif") ? gifExecutor : netExecutor;
        final Future<?> future = executor.submit(new ImageRunnable(fetchState, callback) {
            @Override
            public void run() {
                fetchSync(fetchState, callback);
            }
        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) does not interrupt a fetch that is already running. It returns
                // false once the task has finished or was already cancelled, and then
                // onCancellation is not called.
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }
        });
    }

    private void fetchSync(FetchState fetchState, Callback callback) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = open(new URL(fetchState.getUri().toString()), MAX_REDIRECTS);
            is = connection.getInputStream();
            // The callback must consume the stream before it returns, because the finally block
            // closes the stream right afterwards.
            callback.onResponse(is, connection.getContentLength());
        } catch (IOException e) {
            callback.onFailure(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                    // nothing left to do with a stream that fails to close
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(URL url, int redirectsLeft) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        // Redirects between http and https are followed here, which HttpURLConnection refuses.
        connection.setInstanceFollowRedirects(false);
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            return connection;
        }
        if (code >= 300 && code < 400 && redirectsLeft > 0) {
            String location = connection.getHeaderField("Location");
            // The connection is released before the Location check, so it is freed whether or not
            // a redirect follows.
            connection.disconnect();
            if (location == null) {
                throw new IOException("Redirect " + code + " without location for " + url);
            }
            // new URL(url, location) resolves a relative Location against the current URL. Each
            // hop lowers the count: starting at 5, five redirects are followed (5 down to 0), and
            // a sixth 3xx falls through to the error below.
            return open(new URL(url, location), redirectsLeft - 1);
        }
        // This is reached for a status outside 200–399, or for a 3xx once no redirects are left.
        connection.disconnect();
        throw new IOException("Image URL " + url + " returned HTTP code " + code);
    }
}
