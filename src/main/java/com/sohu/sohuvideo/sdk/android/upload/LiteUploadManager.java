/*
 * Queues uploads on background thread pools and keeps a list of requests that are queued or
 * running, so the same request cannot be started twice at once. Both start methods check the
 * request, add it to that list and hand LiteUploadEngine.uploadFile a wrapping listener. That
 * listener forwards each result to the caller and then removes the request from the list. cancel
 * flags matching waiting requests and also cancels the running upload in the engine.
 */
package com.sohu.sohuvideo.sdk.android.upload;

import android.app.Application;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.upload.listener.ILiteUploadListener;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadError;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class LiteUploadManager {

    public static final String TAG = "LiteUploadManager";

    /**
     * Holder-class singleton: the instance is built the first time getInstance loads this class,
     * and JVM class initialization makes that thread-safe.
     */
    private static class LiteUploadManagerHolder {
        private static final LiteUploadManager sInstance = new LiteUploadManager();
    }

    public static LiteUploadManager getInstance() {
        return LiteUploadManagerHolder.sInstance;
    }

    private LiteUploadManager() {
    }


    private void callbackComplete(LiteUploadRequest request, ILiteUploadListener callback, String responseContent) {
        if (callback != null) {
            callback.onUploadComplete(request, responseContent);
        }
    }


    /***************************************
     * Cronet Logic
     ***************************************/

    // 正在处理的item
    private List<LiteUploadRequest> waitingItems = new CopyOnWriteArrayList<>();


    /**
     * requestId must be non-null and is compared with each waiting request's hash-code string.
     * Flagging the request stops startFileUpload's task if it has not started yet. The engine call
     * stops one that is already running.
     */
    public void cancel(String requestId) {
        LogUtils.d(TAG, "cancelLiteUpload , requestId=" + requestId);
        for (LiteUploadRequest request: waitingItems) {
            if (requestId.equals(String.valueOf(request.hashCode()))) {
                LogUtils.d(TAG, "cancelLiteUpload , setRequestCanceled:" + requestId);
                request.setCanceled(true);
            }
        }

        LiteUploadEngine.cancel(requestId);
    }

    /**
     * Uses the list's contains, so two requests count as the same upload when LiteUploadRequest's
     * equals says so.
     */
    public boolean isFileUploading(LiteUploadRequest request) {
        return waitingItems.contains(request);
    }

    /**
     * Rejects invalid or duplicate requests silently, with no callback. The task runs on the
     * chat-picture pool and, unlike startFileUpload, does not check the cancel flag before
     * uploading.
     */
    public void startFileSingleUpload(LiteUploadRequest request, ILiteUploadListener callback,
                                      Application app) {
        if (request == null || StringUtils.isBlank(request.getUrl()) || CollectionUtils
                .isEmpty(request.getUploadFiles())) {
            return;
        }
        if (isFileUploading(request)) {
            LogUtils.e(TAG, "lite upload request is in processing, reject");
            return;
        }

        // Added before the task is queued, so a second call made while this one waits in the pool
        // is already rejected.
        waitingItems.add(request);
        ThreadPoolManager.getInstance().addChatPicUploadTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Forwards to the caller first and then removes the request. The removal uses the
                // request the engine reports, which is the same object that was passed to
                // uploadFile.
                ILiteUploadListener listener = new ILiteUploadListener() {
                    @Override
                    public void onUploadComplete(LiteUploadRequest request,
                                                 String responseContent) {
                        LogUtils.d(TAG, "request " + request + " is completed");
                        callbackComplete(request, callback, responseContent);
                        waitingItems.remove(request);
                    }

                    @Override
                    public void onUploadFailed(LiteUploadRequest request,
                                               LiteUploadError liteUploadError) {
                        LogUtils.d(TAG, "request " + request + " is failed : "
                                + liteUploadError);
                        if (callback != null) {
                            callback.onUploadFailed(request, liteUploadError);
                        }
                        waitingItems.remove(request);
                    }
                };

                LiteUploadEngine.uploadFile(request, listener, app);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * Same checks and bookkeeping as startFileSingleUpload, but runs on the lite-upload pool and
     * skips the upload when the request was canceled while it waited in the queue.
     */
    public void startFileUpload(final LiteUploadRequest request,
                                final ILiteUploadListener callback,
                                final Application app) {

        if (request == null || StringUtils.isBlank(request.getUrl()) || CollectionUtils
                .isEmpty(request.getUploadFiles())) {
            return;
        }
        if (isFileUploading(request)) {
            LogUtils.e(TAG, "lite upload request is in processing, reject");
            return;
        }

        waitingItems.add(request);
        ThreadPoolManager.getInstance().addLiteUploadTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // A request canceled before its task runs is dropped from the list without
                // notifying the caller.
                if (request.isCanceled()) {
                    LogUtils.d(TAG, "cancelLiteUpload request " + request.hashCode() + " is canceled");
                    waitingItems.remove(request);
                } else {
                    ILiteUploadListener listener = new ILiteUploadListener() {
                        @Override
                        public void onUploadComplete(LiteUploadRequest request, String responseContent) {
                            LogUtils.d(TAG, "request " + request + " is completed");
                            callbackComplete(request, callback, responseContent);
                            waitingItems.remove(request);
                        }

                        @Override
                        public void onUploadFailed(LiteUploadRequest request, LiteUploadError liteUploadError) {
                            LogUtils.d(TAG, "request " + request + " is failed : " + liteUploadError);
                            if (callback != null) {
                                callback.onUploadFailed(request, liteUploadError);
                            }
                            waitingItems.remove(request);
                        }
                    };

                    LiteUploadEngine.uploadFile(request, listener, app);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

}
