package com.sohu.sohuvideo.sdk.android.download;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one lite download on the calling thread (LiteDownloadManager's download pool): the body is
 * written into the file from zero, any old file replaced, with progress at most once a second and
 * one terminal callback (complete, failed or canceled). Errors are reported as
 * CronetDownloadCallback does: status 400 and above SERVER, no response CONNECT, a broken body
 * READ, a file that can't be made FILE.
 */
public class LiteDownloadEngine {

    private static final String TAG = "LiteDownloadManager";
    private static final long CALLBACK_INTERVAL = 1000;
    private static final OkHttpClient client = new OkHttpClient();
    /** Running calls, so cancelDownload can stop one (requests are equal by url). */
    private static final Map<LiteDownloadRequest, Call> calls = new ConcurrentHashMap<>();

    /** A timeout of 0 or less keeps OkHttp's default. */
    public static void downloadFile(LiteDownloadRequest request, File file, ILiteDownloadListener listener,
                                    int connectTimeOut, int readTimeOut) {
        OkHttpClient.Builder builder = client.newBuilder();
        if (connectTimeOut > 0) {
            builder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        Call call = builder.build().newCall(new Request.Builder().url(request.getUrl()).build());
        calls.put(request, call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogUtils.d(TAG, "download failed, response code " + response.code());
                listener.onDownloadFailed(request, response.code() >= 400
                        ? LiteDownloadError.LITE_DOWNLOAD_ERROR_SERVER : LiteDownloadError.LITE_DOWNLOAD_ERROR_CONNECT);
                return;
            }
            long contentLength = response.body().contentLength();
            if ((file.exists() && !file.delete()) || !FileUtils.createFile(file)) {
                listener.onDownloadFailed(request, LiteDownloadError.LITE_DOWNLOAD_ERROR_FILE);
                return;
            }
            long saved = 0;
            long lastTime = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    listener.onSaveDownloadFile(request, saved, contentLength);
                    out.write(buffer, 0, n);
                    saved += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= CALLBACK_INTERVAL) {
                        lastTime = now;
                        listener.onDownloadProgress(request, saved, contentLength);
                    }
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "download read failed", e);
                reportBroken(request, call, listener, LiteDownloadError.LITE_DOWNLOAD_ERROR_READ);
                return;
            }
            listener.onDownloadComplete(request, saved);
        } catch (IOException e) {
            LogUtils.e(TAG, "download connect failed", e);
            reportBroken(request, call, listener, LiteDownloadError.LITE_DOWNLOAD_ERROR_CONNECT);
        } finally {
            calls.remove(request);
        }
    }

    public static void cancelDownload(LiteDownloadRequest request) {
        Call call = calls.get(request);
        if (call != null) {
            call.cancel();
        }
    }

    /** A call stopped by cancelDownload ends as canceled, any other as failed. */
    private static void reportBroken(LiteDownloadRequest request, Call call, ILiteDownloadListener listener,
                                     LiteDownloadError error) {
        if (call.isCanceled()) {
            listener.onDownloadCanceled(request);
        } else {
            listener.onDownloadFailed(request, error);
        }
    }
}
