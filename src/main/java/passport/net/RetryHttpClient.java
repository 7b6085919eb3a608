/*
 * Adds retries with a per-attempt deadline to form posts. postForm makes up to offset + 1
 * attempts, each through postWithTimeout, which schedules one call of SslPostClient.postForm on a
 * pool created for this postForm call and waits for it. The first attempt starts at once, and
 * later ones are delayed by ratio seconds. Each attempt waits at most that delay plus pageSize
 * seconds. The first response is returned; otherwise the last attempt's exception is rethrown. The
 * provider is read on every attempt, so changed settings take effect between attempts.
 */
package passport.net;

import android.accounts.NetworkErrorException;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.passport.sdk.PagingOptions;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocketFactory;

public class RetryHttpClient extends SslPostClient {

    /**
     * Read again on each attempt rather than cached, so it must be non-null before postForm runs.
     */
    public ConfigProvider provider;

    public RetryHttpClient(SSLSocketFactory sslSocketFactory, ConfigProvider provider) {
        super(sslSocketFactory);
        this.provider = provider;
    }

    @Nullable
    @Override
    public String postForm(String url, Map<String, String> headers, Map<String, String> params) throws Exception {
         //retry
        ListeningScheduledExecutorService sftp = MoreExecutors.listeningDecorator(Executors.newScheduledThreadPool(10));

        // Thrown only if no attempt runs, which happens when offset is -1 or lower so the loop
        // count starts at zero or below.
        Exception exception = new NetworkErrorException("net error");

        // Example: offset 2 gives three attempts; the post-decrement in the test runs the body
        // with the counter at 3, 2 and 1.
        int maxTimeOut = this.provider.getSdkInfo().offset + 1;

        boolean isFirstCall = true;
        try {
        while (maxTimeOut-- > 0) {
            try {
               return postWithTimeout(url, headers, params, sftp, isFirstCall);
            } catch (Exception e) {
                // After any failure, later attempts are scheduled with the ratio delay.
                isFirstCall = false;
                exception = e;
            }
        }
        } finally {
            // Runs on success and failure alike so the ten-thread pool made for this call is
            // released; shutdown does not interrupt a task still running.
            sftp.shutdown();
        }

        throw exception;
    }

    @Nullable
    @Override
    public String post(String url, Map<String, String> headers, String body) throws Exception {
        return super.post(url, headers, body);
    }

    /**
     * Runs one attempt and returns its body or throws. On interruption or timeout it cancels the
     * scheduled call with interruption and rethrows. A failure inside the call arrives as
     * ExecutionException wrapping the cause, which postForm keeps as the last error.
     */
    public final String postWithTimeout(final String url, final Map<String, String> headers, final Map<String, String> params, ListeningScheduledExecutorService sftp, boolean firstCall) throws Exception {
        // retries are delayed, the first call starts at once
        float ratio = firstCall?0f:(this.provider.getSdkInfo().ratio * 1000f);
        Callable<String> r = new Callable<String>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public String postOnce() throws Exception {
                // Calls the parent's postForm directly, bypassing this class's retrying override,
                // so an attempt never starts nested retries.
                return RetryHttpClient.super.postForm(url, headers, params);
            }

            @Override
            public String call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                String result = postOnce();
                // If postOnce throws, this hook is skipped and the exception goes to the future.
                NBSRunnableInstrumentation.sufRunMethod(this);
                return result;
            }
        };

        ScheduledFuture<String> sf = sftp.schedule(r, (long) ratio, TimeUnit.MILLISECONDS);
        try {
            // Example: ratio 0.5 and pageSize 10 schedule a retry 500 ms out and wait 500 + 10000
            // = 10500 ms; a first call waits 10000 ms.
            return sf.get((long) (ratio + (1000 * this.provider.getSdkInfo().pageSize)), TimeUnit.MILLISECONDS);
        } catch (InterruptedException | TimeoutException ee) {
            sf.cancel(true);
            throw ee;
        } catch (ExecutionException se) {
            throw se;
        }
    }


    /**
     * Supplies the PagingOptions whose offset, ratio and pageSize fields set the attempt count,
     * the retry delay in seconds and the per-attempt wait in seconds.
     */
    public interface ConfigProvider {
        PagingOptions getSdkInfo();
    }
}
