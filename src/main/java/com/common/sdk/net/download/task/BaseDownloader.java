package com.common.sdk.net.download.task;

import com.common.sdk.net.connect.http.HttpStack;
import com.common.sdk.net.connect.http.center.tools.HttpLog;
import com.common.sdk.net.connect.http.error.AuthFailureError;
import com.common.sdk.net.connect.http.error.VolleyError;
import com.common.sdk.net.connect.http.util.ByteArrayPool;
import com.common.sdk.net.connect.http.util.VolleyLog;
import com.common.sdk.net.a.request.DownloadRequest;
import com.common.sdk.net.a.util.DownloadLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base for downloaders. It opens an OkHttp request, optionally with a Range, and maps failures to
 * numeric result codes; subclasses decide the download flow.
 */
@NBSInstrumented
public abstract class BaseDownloader {

    protected final HttpStack httpStack;

    protected static int poolSize = 1024 * 100; //1024 * 100字节

    protected static int readBufferSize = 1024 * 100; // 1024 * 100字节

    /**
     * Static and shared by every downloader. RangeDownloader assigns each final result to it, so
     * after a download it holds that result rather than 20002.
     */
    protected static int socketErrorCode = 20002;

    /**
     * Last response from executeRangeRequest. It is kept on the instance so performRequest can log
     * its status code after an IOException.
     */
    Response response = null;

    public BaseDownloader(HttpStack stack) {
        this(stack, new ByteArrayPool(poolSize));
    }

    public BaseDownloader(HttpStack stack, ByteArrayPool pool) {
        httpStack = stack;
    }

    //通过判断下载状态与本地文件，选择下载模式
    protected abstract int selectDownloadMode(DownloadRequest request, int downloadWay, int maxTries) throws IOException, VolleyError;

    public int performRequest(DownloadRequest request) throws Exception {

        // SocketException returns 20002 and any other IOException returns 20001. Any other
        // exception runs retryDownload and returns the result it leaves in socketErrorCode.
        while (true) {
            try {
                return requestWithRetry(request, 3);
            } catch (SocketException e) {
                //当URL的应用程序连接到服务器,socket等异常会抛出
                return 20002;
            } catch (IOException e) {
                HttpLog.error(e);
                DownloadLog.logException(e);
                int code;
                // response is null when the failure came before any call returned. The code 0 then
                // appears only in the log.
                if (response != null) {
                    code = response.code();
                } else {
                    HttpLog.error(e);
                    code = 0;
                }
                VolleyLog.e("Unexpected response code %d for %s", code, request.getUrlWithQueryString());
                return 20001;
            } catch (Exception e) {
                //重新尝试连接下载
                DownloadLog.logDebug("performRequest OnException");
                // retryDownload runs the delayed retries on this thread and leaves the result
                // in socketErrorCode; 20002 stays there when every retry fails.
                socketErrorCode = 20002;
                retryDownload(request, 3);
                return socketErrorCode;
            }
        }
    }

    /**
     * Executes the desired request (including redirects)
     * @param request       Request
     * @param startPosition Breakpoint start position
     * @param endPosition   Breakpoint end position
     * @return Response
     * @throws IOException         IOException
     * @throws AuthFailureError    AuthFailureError
     */

    protected Response executeRangeRequest(DownloadRequest request, long startPosition, long endPosition)
            throws IOException, AuthFailureError {
        DownloadLog.logDebug("lakshjfgdlajsstartPos:" + startPosition + "...endPos:" + endPosition);

        // 1, 请求开始
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // A new client with a 10 s connect timeout and a 30 s read timeout is built for every
        // request, through NBSOkHttp3Instrumentation.builderInit.
        OkHttpClient mOkHttpClient = (builder instanceof OkHttpClient.Builder ? NBSOkHttp3Instrumentation.builderInit(builder) : builder.build());


        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl());

        // Range is sent only when both ends are positive, so a fresh download (0, 0) gets the
        // whole body. The HTTP range end is inclusive: start 5000 and end 20000 on a 20000-byte
        // file asks one byte past the end, and servers stop at the last byte.
        if (endPosition > 0 && startPosition > 0) {
            String range = String.format(Locale.getDefault(), "bytes=%d-%d", startPosition, endPosition);
            DownloadLog.logDebug(" okhttpResponse range : " + range);
            requestBuilder.addHeader("Range", range);
        }

        Request mOkHttpRequest = requestBuilder.build();
        //同步请求网络
        response = mOkHttpClient.newCall(mOkHttpRequest).execute();
        //2， 请求结束
        if (!response.isSuccessful()) {
            DownloadLog.logDebug(" statusCode : " + response.code());
            // Any non-2xx status becomes an IOException. performRequest logs response.code() and
            // returns 20001.
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        DownloadLog.logDebug("Network request success" + System.nanoTime());

        Headers requestHeaders = response.headers();
        for (int i = 0; i < requestHeaders.size(); i++) {
            DownloadLog.logDebug(requestHeaders.name(i) + ": " + requestHeaders.value(i));
        }

        return response;
    }

    /**
     * 重试执行所需的请求。
     */

    protected int requestWithRetry(DownloadRequest request, int Tries)
            throws IOException, VolleyError {

        int downloadWay = 1;

        return selectDownloadMode(request, downloadWay, Tries);

    }

    /**
     * Each stream is closed on its own, so a failure closing one still lets the other close. Null
     * streams are skipped.
     */
    protected void closeStreams(InputStream in, BufferedOutputStream out) {

        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                DownloadLog.logException(e);
            }
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                DownloadLog.logException(e);
            }
        }
    }

    /**
     * 暂停1秒钟
     * 下载异常后重新调用下载
     *
     * @param request 下载请求
     * @param count   重试次数
     */
    public void retryDownload(final DownloadRequest request, final int count) {
        DownloadLog.logDebug("retryDownloadForException retryCount: " + count);

        // A count of 0 or less does nothing. Each retry waits 1000 ms on this thread and passes
        // count - 1, so count 3 runs attempts with 2, 1 and then 0. The retry's result is left in
        // socketErrorCode, which the caller returns to the worker, so it is dispatched once.
        if (count > 0) {
            final int retryCount = count - 1;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            try {
                socketErrorCode = requestWithRetry(request, retryCount);
            } catch (Exception e) {
                DownloadLog.logDebug("retryDownloadForException on Exception");
                DownloadLog.logException(e);
                //再次调用异常，重新调用一次异常
                retryDownload(request, retryCount);
            }
        }
    }
}
