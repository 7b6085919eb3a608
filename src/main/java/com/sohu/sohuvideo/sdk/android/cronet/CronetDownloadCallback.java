/*
 * Streams an HTTP download from a Cronet request into a local file and reports progress,
 * completion, failure or cancellation to an optional listener. Cronet drives the overridden
 * methods: redirects first, then response start, which records the header size and Content-Length
 * and requests the first chunk, then one read callback per chunk that copies it into a byte
 * stream, writes it to the file and requests the next read. Each terminal callback, whether
 * success, failure or cancel, closes the file and staging streams before notifying the listener.
 * The target file is replaced from scratch when the first chunk is written.
 */
package com.sohu.sohuvideo.sdk.android.cronet;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.List;
import java.util.Map;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public final class CronetDownloadCallback extends UrlRequest.Callback {

    /**
     * Milliseconds after which a progress report is sent even if less than the byte threshold has
     * arrived.
     */
    private final static long CALLBACK_INTERVAL = 1000;
    /**
     * Byte threshold (500 KB) that forces a progress report regardless of elapsed time.
     */
    private static final long CALLBACK_BUFFER_SIZE = 1024 * 500;
    private final static String TAG = "LiteDownloadManager";
    private final ILiteDownloadListener downloadListener;
    private final LiteDownloadRequest downloadRequest;
    private ByteBuffer mByteBuffer;
    private WritableByteChannel mReceiveChannel;
    /**
     * Staging stream: each chunk is copied here through mReceiveChannel, taken out as a byte array
     * for the file write, then reset.
     */
    private ByteArrayOutputStream mBytesReceived;
    /**
     * Body byte count and time at the last progress report; both start at zero, so the first chunk
     * always triggers a report.
     */
    private long lastReadBytes;
    private long lastReadTime;
    private boolean allowRedirect = true;
    /**
     * Stays -1 when the response has no Content-Length header, and that -1 is then passed to the
     * listener as the total.
     */
    private long contentLength = -1;
    /**
     * Bytes Cronet had counted at response start, subtracted later so progress counts only body
     * bytes.
     */
    private long headerLength = 0;

    private long fileSizeDownloaded = 0; // 共下载了多少
    /**
     * Opened by the first chunk write, reused for later chunks and closed by destoryFileStream.
     */
    private OutputStream outputStream = null;
    private final File file;

    CronetDownloadCallback(LiteDownloadRequest request, ILiteDownloadListener listener, File file, boolean redirect) {
        // A 512 KB read buffer is larger than the 500 KB report threshold, so one full chunk can
        // trigger a size-based report on its own.
        mByteBuffer = ByteBuffer.allocateDirect(512 * 1024);
        mBytesReceived = new ByteArrayOutputStream();
        mReceiveChannel = Channels.newChannel(mBytesReceived);
        allowRedirect = redirect;
        this.downloadListener = listener;
        this.downloadRequest = request;
        this.file = file;
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) throws Exception {
        LogUtils.d(TAG, "callback onRedirectReceived.");

        // When redirects are disallowed the listener gets a connect error before the cancel, and
        // Cronet's later onCanceled also reports a cancellation.
        if (allowRedirect) {
            request.followRedirect();
        } else {
            if (downloadListener != null) {
                downloadListener.onDownloadFailed(downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_CONNECT);
            }
            request.cancel();
        }
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
        LogUtils.d(TAG, "callback onResponseStarted.");
        // Starts the read loop; each onReadCompleted requests the following chunk.
        request.read(mByteBuffer);
        // The received count at this point covers the header bytes, so storing it lets
        // onReadCompleted subtract them.
        headerLength = info.getReceivedByteCount();
        final List<Map.Entry<String, String>> responseHeaders =
                info.getAllHeadersAsList();
        for (Map.Entry<String, String> entry : responseHeaders) {
            // Header names match case-insensitively and only the first Content-Length is used; a
            // non-numeric value makes parseLong throw out of this callback.
            if (entry.getKey().equalsIgnoreCase("Content-Length")) {
                contentLength = Long.parseLong(entry.getValue());
                LogUtils.i(TAG, "Content-Length: " + contentLength);
                break;
            }
        }
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
        try {
            // Flipping switches the buffer from filling to draining so only the bytes Cronet wrote
            // are copied.
            byteBuffer.flip();
            mReceiveChannel.write(byteBuffer);

            if (downloadListener != null) {
                long now = System.currentTimeMillis();
                long totalBytesRead = info.getReceivedByteCount() - headerLength;
                LogUtils.d(TAG, "totalBytesRead = " + totalBytesRead + " lastReadBytes = " + lastReadBytes);
                // 该次下载超出callbackSize 或者 该次下载距离上次下载已超过1000毫秒，就回调进度给客户端
                if (totalBytesRead - lastReadBytes >= CALLBACK_BUFFER_SIZE ||
                        (now - lastReadTime) >= CALLBACK_INTERVAL) {
                    lastReadBytes = totalBytesRead;
                    lastReadTime = now;

                    LogUtils.d(TAG, "download file : lastReadBytes=" + lastReadBytes + ", threadid=" + Thread.currentThread().getId());
                    LogUtils.d(TAG, "download file : " + totalBytesRead + " of "
                            + contentLength);

                    downloadListener.onDownloadProgress(downloadRequest, totalBytesRead, contentLength);
                }
            }

            // The chunk is written on every read, whether or not a report fired; a failed write
            // has already told the listener, so the request is just cancelled.
            if (!downloadAndWrite(downloadRequest, mBytesReceived.toByteArray(), file, downloadListener)) {
                request.cancel();
            }

            // Clearing resets position and limit so Cronet can fill the whole buffer on the next
            // read.
            byteBuffer.clear();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            callbackFail(downloadListener, downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_READ);
            request.cancel();
        } finally {
            // Reset in finally so the next byte array holds only the next chunk, even after an I/O
            // error.
            mBytesReceived.reset();
        }

        request.read(mByteBuffer);
    }

    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        LogUtils.d(TAG, "callback onSucceeded. respones code " + info.getHttpStatusCode());
        // Streams are closed first so the file is fully flushed before the listener hears of
        // completion.
        destoryFileStream();
        if (downloadListener == null) return;
        // Cronet reports any HTTP reply as success, so a status of 400 or above is turned into a
        // server error here and no completion is sent.
        if (info.getHttpStatusCode() >= 400) {
            downloadListener.onDownloadFailed(downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_SERVER);
            return;
        }
        try {
            // An exception from the listener's completion handler is reported back to it as a read
            // error instead of propagating.
            downloadListener.onDownloadComplete(downloadRequest, contentLength);
        } catch (Exception e) {
            downloadListener.onDownloadFailed(downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_READ);
        }
    }

    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
        LogUtils.e(TAG, "callback onFailed.", error);
        destoryFileStream();
        // Without response info, or with a status below 400, the failure is reported as a
        // connection error.
        LiteDownloadError errorType = LiteDownloadError.LITE_DOWNLOAD_ERROR_CONNECT;
        if (null != info) {
            LogUtils.d(TAG, "callback onFailed. respones code " + info.getHttpStatusCode());
            if (info.getHttpStatusCode() >= 400) {
                errorType = LiteDownloadError.LITE_DOWNLOAD_ERROR_SERVER;
            }
        }

        if (downloadListener != null) {
            downloadListener.onDownloadFailed(downloadRequest, errorType);
        }

    }

    @Override
    public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        LogUtils.d(TAG, "callback onCanceled.");
        destoryFileStream();
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(downloadRequest);
        }
    }

    private void callbackFail(ILiteDownloadListener downloadListener, LiteDownloadRequest downloadRequest, LiteDownloadError error) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(downloadRequest, error);
        }
    }

    private void destoryFileStream() {
        // Each stream is set to null after closing, so a repeated call skips it.
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
            if (mBytesReceived != null) {
                mBytesReceived.close();
                mBytesReceived = null;
            }
            if (mReceiveChannel != null) {
                mReceiveChannel.close();
                mReceiveChannel = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Returns true only when the chunk reached the file; every false path except the empty-chunk
     * one notifies the listener first.
     */
    private boolean downloadAndWrite(LiteDownloadRequest downloadRequest, byte[] streamInfos, File file, ILiteDownloadListener downloadListener) {
        if (streamInfos == null || streamInfos.length <= 0) return false;
        try {
            // The first chunk replaces any existing file: it is deleted, recreated and opened, and
            // later chunks reuse this stream.
            if (outputStream == null) {
                //如果已经存在该文件，则删除
                if (file.exists()) {
                    //删除本地已存在的文件
                    boolean delete = file.delete();
                    if (!delete) {
                        LogUtils.d(TAG, "fail because file delete fail");
                        callbackFail(downloadListener, downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_FILE);
                        return false;
                    }
                }

                //创建本地文件
                boolean isExist = FileUtils.createFile(file);
                if (!isExist) {
                    LogUtils.d(TAG, "fail because file create fail");
                    callbackFail(downloadListener, downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_FILE);
                    return false;
                }

                outputStream = new FileOutputStream(file);
            }

            // 文件进度回调
            if (downloadListener != null) {
                // Reported before writing, so the count excludes the current chunk; e.g. after two
                // 512 KB chunks the third call reports 1048576.
                downloadListener.onSaveDownloadFile(downloadRequest, fileSizeDownloaded,
                        contentLength);
            }

            // 写入文件
            outputStream.write(streamInfos);
            fileSizeDownloaded = fileSizeDownloaded + streamInfos.length;

            LogUtils.d(TAG, "save file : " + fileSizeDownloaded + " of " + contentLength);
            return true;
        } catch (Exception e) {
            callbackFail(downloadListener, downloadRequest, LiteDownloadError.LITE_DOWNLOAD_ERROR_READ);
            LogUtils.e(TAG, e.getMessage(), e);

        }

        return false;
    }

}
