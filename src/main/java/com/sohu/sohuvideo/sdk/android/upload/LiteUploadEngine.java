/*
 * Uploads a request's files as one multipart POST through a shared Cronet service and reports the
 * outcome to a listener. uploadFile turns each file, whether it comes from a content Uri, a File
 * or raw bytes, into a part. It registers the built Request in a static map keyed by the upload
 * request's hash code. It then repeats the call until a body arrives, the server answers 400 or
 * more, the request is canceled, the thread is interrupted or a size-based time budget runs out.
 * cancel uses that same key to flag the Request and stop it in the service. The service is created
 * lazily and needs a context first, from initContext or from an Application passed to uploadFile.
 */
package com.sohu.sohuvideo.sdk.android.upload;

import android.app.Application;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Headers;
import com.common.sdk.net.connect.http.cronet.model.MediaType;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.cronet.model.RequestBody;
import com.sohu.sohuvideo.sdk.android.cronet.CronetResponse;
import com.sohu.sohuvideo.sdk.android.cronet.CronetService;
import com.sohu.sohuvideo.sdk.android.cronet.MultipartBody;
import com.sohu.sohuvideo.sdk.android.upload.listener.ILiteUploadListener;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadError;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiteUploadEngine {

    private static String CREATE_VIDEO_URL = "https://upload.example/";

    private static final String TAG = "LiteUploadManager";

    /**
     * Holds the application context taken from whatever context was passed to initContext;
     * createLiteUploadService refuses to build the service while it is null.
     */
    private static Context context;

    private static void callbackFail(ILiteUploadListener callback, LiteUploadRequest request, LiteUploadError netError) {
        if (callback != null) {
            callback.onUploadFailed(request, netError);
        }
    }


    /***************************************
     * Cronet Logic
     ***************************************/
    private static CronetService cronetService ;
    /**
     * In-flight uploads keyed by String.valueOf of the LiteUploadRequest's hash code, the same id
     * callers pass to cancel; a concurrent map because uploads run on pool threads while cancel
     * can come from elsewhere.
     */
    private static Map<String, Request> liteUploadRequests = new ConcurrentHashMap<>();

    public static Context getContext() {
        return context;
    }

    public static void initContext(Context ctx) {
        context = ctx.getApplicationContext();
    }


    /**
     * Creates the shared service on first use and returns the same instance afterwards; it throws
     * instead of creating one when no context has been set. The null check is not synchronized.
     */
    public static CronetService createLiteUploadService() {

        if (cronetService == null) {
            if (context != null) {
                cronetService = new CronetService(context, "Upload");
            } else {
                throw new RuntimeException("Initing Cronet needs Context not null.");
            }
        }

        return cronetService;
    }


    /**
     * requestId must be the upload request's hash-code string. The stored Request is flagged
     * canceled so the retry loop in uploadFile stops before its next attempt. The service is told
     * to cancel under the Request's own hash code, not under requestId. An unknown id does
     * nothing.
     */
    public static void cancel(String requestId) {
        LogUtils.d(TAG, "cancelLiteUpload, request=" + requestId
                + ", liteUploadRequests.size=" + liteUploadRequests.size());
        Request request = liteUploadRequests.get(requestId);
        if (request != null) {
            request.setCanceled(true);
            String hashCode = String.valueOf(request.hashCode());
            if (StringUtils.isNotEmpty(hashCode)) {
                createLiteUploadService().cancelLiteUpload(hashCode);
                liteUploadRequests.remove(requestId);
                LogUtils.d(TAG, "cancelLiteUpload removed request " + requestId
                        + ", liteUploadRequests.size=" + liteUploadRequests.size());
            }
        }
    }


    /**
     * Derives the total retry budget from the upload size as one 120 s round per 512 KiB chunk
     * plus one extra round, capped at one hour. For example, 1,000,000 bytes gives 2 chunks and
     * 360,000 ms. A size of zero or less counts as 1 round and gives 240,000 ms. Thirty chunks or
     * more hit the 3,600,000 ms cap.
     */
    public static long getMaxRetryDuration(long totalFileSizeBytes) {
        long chunkCount = 0;
        if (totalFileSizeBytes > 0) {
            // Ceiling division, so a partial last chunk still counts as a full chunk.
            chunkCount = (totalFileSizeBytes + 524288L - 1)
                    / 524288L;
        }
        long rounds = chunkCount > 0 ? chunkCount : 1;
        long duration = rounds * 120000L
                + 120000L;
        long maxDuration = 60 * 60 * 1000L;
        if (duration > maxDuration) {
            duration = maxDuration;
        }
        LogUtils.d(TAG, "uploadFile maxRetryDurationMs=" + duration
                + ", totalFileSizeBytes=" + totalFileSizeBytes
                + ", chunkCount=" + rounds
                + ", rounds=" + rounds);
        return duration;
    }

    /**
     * Copies the stream to the end in 1 KB reads and returns all bytes; the input stream is left
     * open, so the caller closes it.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Runs the whole upload on the calling thread and blocks until it ends; the outcome always
     * reaches the listener except when the request is canceled mid-loop, in which case neither
     * callback is invoked.
     */
    public static void uploadFile(final LiteUploadRequest request, final ILiteUploadListener callback,
                                  Application app) {

        LogUtils.d(TAG, new StringBuilder().append("fyf--------uploadFile(): 0")
                .append("--crThreadId = ")
                .append(Thread.currentThread().getId()).append(", fileName = ")
                .append(request == null
                        || CollectionUtils.isEmpty(request.getUploadFiles())
                        || request.getUploadFiles().get(0) == null ? "firstFile is null"
                        : request.getUploadFiles().get(0).getFileName())
                .toString());

        // Needs a request with a non-blank URL and at least one file; otherwise the else branch
        // reports a file error, possibly with a null request.
        if (request != null && !StringUtils.isBlank(request.getUrl()) && !CollectionUtils.isEmpty(request.getUploadFiles())) {
            // The caller's application gives the service its context when none was set yet.
            if (context == null && app != null) {
                initContext(app);
            }
            CronetService service = createLiteUploadService();
            LogUtils.d(TAG, "fyf--------uploadFile(): 1" + "--");

            MultipartBody.Builder builder = new MultipartBody.Builder();

            long totalFileSizeBytes = 0;

            // Null entries are skipped. Each file is read from the first source it has, in the
            // order Uri, then File, then bytes; an entry with none of them adds no part.
            // totalFileSizeBytes sums what was read and later sets the retry budget.
            for (UploadFile file : request.getUploadFiles()) {
                if (file == null) {
                    continue;
                }
                RequestBody fileRequestBody = null;

                // content Uri: read the whole content into memory
                if (file.getUri() != null) {
                    LogUtils.d(TAG, "fyf--------uploadFile(): 2.1" + "--");
                    try {
                        // Needs a non-null app; a missing app or a null stream makes this step
                        // throw, and the catch below turns that into a file error.
                        InputStream is = app.getContentResolver().openInputStream(file.getUri());
                        byte[] data;
                        try {
                            data = readInputStream(is);
                        } finally {
                            if (is != null) {
                                is.close();
                            }
                        }
                        if (data != null) {
                            totalFileSizeBytes += data.length;
                        }
                        fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), data);
                    } catch (Exception e) {
                        LogUtils.e(TAG, file.getUri().getPath());
                        LogUtils.e(TAG, e);
                        e.printStackTrace();
                        // A file that cannot be read fails the upload rather than going missing.
                        callbackFail(callback, request, LiteUploadError.LITE_UPLOAD_ERROR_FILE);
                        return;
                    }
                    LogUtils.d(TAG, "fyf--------uploadFile(): 3.1" + "--");

                    // If the name cannot be encoded, the part is only logged and left out, so the
                    // upload can go ahead with fewer files.
                    try {
                        String encodingFileName = URLEncoder.encode(file.getFileName(), "UTF-8");
                        builder.addPart(MultipartBody.Part
                                .createFormData(file.getFileKey(), encodingFileName, fileRequestBody));
                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                    }
                } else if (file.getFile() != null) {
                    LogUtils.d(TAG, "fyf--------uploadFile(): 2.2" + "--");

                    File itemFile = file.getFile();
                    LogUtils.d(TAG, "start upload file : " + itemFile.getPath());
                    // The File length is counted without reading the file; the body is built from
                    // the File itself rather than loaded into memory as the Uri branch does.
                    totalFileSizeBytes += itemFile.length();

                    fileRequestBody = RequestBody
                            .create(MediaType.parse("multipart/form-data"), itemFile);

                    LogUtils.d(TAG, "fyf--------uploadFile(): 3.2" + "--");

                    try {
                        String encodingFileName = URLEncoder.encode(itemFile.getName(), "UTF-8");
                        builder.addPart(MultipartBody.Part
                                .createFormData(file.getFileKey(), encodingFileName, fileRequestBody));
                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                    }
                } else if (file.getBytes() != null) {
                    byte[] bytes = file.getBytes();
                    totalFileSizeBytes += bytes.length;
                    fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);

                    try {
                        String encodingFileName = URLEncoder.encode(file.getFileName(), "UTF-8");
                        builder.addPart(MultipartBody.Part
                                .createFormData(file.getFileKey(), encodingFileName, fileRequestBody));

                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                    }
                }
            }
            LogUtils.d(TAG, "fyf--------uploadFile(): 4" + "--");

            // Reached when every entry was null, had no source or failed name encoding; nothing is
            // sent in that case.
            if (builder.getPartSize() <= 0) {
                callbackFail(callback, request, LiteUploadError.LITE_UPLOAD_ERROR_FILE);
                return;
            }

            MultipartBody body = builder.build();

            RequestBody readTimeoutRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");


            // Header params go into HTTP headers, and post params go into the URL's query, not the
            // multipart body.
            Headers headers = Headers.of(request.getHeaderParams());

            final Request cronetRequest = new Request.Builder().url(request.getUrl()).headers(headers)
                    .queryParams(request.getPostParams()).post(body).build();
            // Registered before the first attempt, so cancel can find the request while the loop
            // below is running.
            liteUploadRequests.put(String.valueOf(request.hashCode()), cronetRequest);

            LogUtils.d(TAG, "fyf--------uploadFile(): 5" + "--");

            CronetResponse result = null; //收到请求
            String htmlText = null;//请求解析后的文本

            long maxRetryDurationMs = getMaxRetryDuration(totalFileSizeBytes);
            long lastAttemptTs = System.currentTimeMillis();

            while (true) {
                // lastAttemptTs is set once before the loop, so elapsed is the total time since
                // the first attempt and the budget bounds the whole retry loop.
                long elapsed = System.currentTimeMillis() - lastAttemptTs;
                if (elapsed >= maxRetryDurationMs) {
                    LogUtils.d(TAG, "fyf--------uploadFile(): total retry duration exceeded, elapsed=" + elapsed);
                    break;
                }
                LogUtils.d(TAG, "fyf--------uploadFile(): retry uploading, elapsed=" + elapsed);



                // Checked before every attempt. A cancel unregisters the request and returns
                // without calling either listener method.
                if (cronetRequest.isCanceled()) {
                    liteUploadRequests.remove(String.valueOf(request.hashCode()));
                    LogUtils.d(TAG, "cancelLiteUpload removed request "
                            + request.hashCode()
                            + ", because of request canceled, liteUploadRequests.size="
                            + liteUploadRequests.size());
                    return;
                }



                CronetResponse resultTmp = service
                        .executeLiteUpload(cronetRequest, 0, 0, request.getCallTimeout());

                result = resultTmp;
                // Any non-null body counts as success, whatever its status code.
                if (result != null) {
                    htmlText = result.body();
                    if (htmlText != null) {
                        LogUtils.d(TAG, "fyf--------uploadFile(): upload success");
                        break;
                    }
                }

                // A status of 400 or more ends the loop without retrying. A null result, or a
                // result with no body and a lower status, is retried after a 200 ms pause.
                if (result != null && result.getResponseInfo() != null && result.getResponseInfo().getHttpStatusCode() >= 400) {
                    LogUtils.d(TAG, "fyf--------uploadFile(): upload fail responsecode "+result.getResponseInfo().getHttpStatusCode());
                    break;
                }

                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    LogUtils.e(TAG, "upload retry sleep interrupted", e);
                    // Restores the interrupt flag before leaving the loop, so code further up can
                    // still see the interrupt; the upload then reports a network error.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            if (result != null && htmlText != null) {
                LogUtils.d(TAG, "fyf--------uploadFile(): 7.2-- ");
                if (callback != null) {
                    // If the listener's complete handler throws, the same listener also gets a
                    // network error, so it can see both calls for one upload.
                    try {
                        callback.onUploadComplete(request, htmlText);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                        callbackFail(callback, request, LiteUploadError.LITE_UPLOAD_ERROR_NET_IO);
                    }
                }
            } else {
                LogUtils.d(TAG, "fyf--------uploadFile(): 7.1-- ");
                callbackFail(callback, request, LiteUploadError.LITE_UPLOAD_ERROR_NET_IO);
            }
            // Unregisters on success and on failure alike; only the cancel path above unregisters
            // earlier.
            liteUploadRequests.remove(String.valueOf(request.hashCode()));
            LogUtils.d(TAG, "cancelLiteUpload finally, removed request "
                    + request.hashCode()
                    + ", liteUploadRequests.size="
                    + liteUploadRequests.size());
        } else {
            callbackFail(callback, request, LiteUploadError.LITE_UPLOAD_ERROR_FILE);
        }
    }

    /**
     * Forwards the flag to the shared service, so createLiteUploadService must have run before
     * this is called.
     */
    public static void setInterrupt(boolean interr) {
        interrupt = interr;
        cronetService.setInterrupt(interrupt);
    }

    private static boolean interrupt = false;
}
