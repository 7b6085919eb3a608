/*
 * Uploads a batch of images by running each request as a separate task on the shared upload thread
 * pool, then reports one outcome to an IUploadPicListener. Each task sends its request through the
 * Cronet-based or the OkHttp-based engine, and each successful response is written into
 * responseList at that request's index. A separate await task blocks on a CountDownLatch sized to
 * the batch and then reports exactly one of timeout, cancel, failure or success. Cancellation goes
 * through the static isCancel flag and the request objects stored in cancelMap. The manager is a
 * singleton, so these fields are shared state reused by each batch.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;
import com.sohu.sohuvideo.sdk.android.uploadpic.cache.UploadIdCache;
import com.sohu.sohuvideo.sdk.android.uploadpic.cache.UploadPicCache;
import com.sohu.sohuvideo.sdk.android.uploadpic.listener.IUploadPicListener;
import com.sohu.sohuvideo.sdk.android.uploadpic.listener.IUploadTaskListener;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicDataModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicError;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicMessageModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadTimeOutModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.chromium.net.UrlRequest;

/**
 * 图片上传管理类
 */
public class UploadPicManager {

    public static final String TAG = "UploadManager";

    /**
     * Holds one slot per request, addressed by the request's index; a slot whose url stays blank
     * counts as a failed upload in checkResult.
     */
    private List<UploadPicMessageModel> responseList = new ArrayList<>();
    public static Map<String, Object> cancelMap = new HashMap<>();
    /**
     * Holds -1 for null requests, -2 for a timeout, -3 for an exception, parse error or interrupt,
     * or the server's non-200 status; the last writer wins, and the value is only reported on
     * failure.
     */
    private int errorStatus = 0;
    private String errorMessage = "";
    /**
     * Volatile because pool threads read it while cancelUploadTask may set it from another thread;
     * it is reset at the start of each batch and after a cancel is reported.
     */
    public static volatile boolean isCancel = false;
    private boolean isUploadUseCronet = false;

    /**
     * The nested holder class is only loaded on the first getInstance call, so the JVM's class
     * initialisation creates the singleton once without explicit locking.
     */
    private static class UploadPicManagerHolder {
        private static final UploadPicManager sInstance = new UploadPicManager();
    }

    public static UploadPicManager getInstance() {
        return UploadPicManagerHolder.sInstance;
    }

    private UploadPicManager() {
    }

    /**
     * 上传图片
     *
     * @param isUploadUseCronet 传过来本次上传任务选用cronet还是okhttp
     */
    public void upload(List<LiteUploadRequest> requests, final IUploadPicListener listener, final Application application,final boolean isUploadUseCronet) {
        LogUtils.e(TAG, "upload--> " + "================================== 图片上传 ==================================");
        isCancel = false;
        errorStatus = 0;
        errorMessage = "";

        // A null list fails at once and nothing is scheduled; an empty list gives a zero-count
        // latch, so the await task reports success with an empty responseList.
        if (requests == null) {
            LogUtils.i(TAG, "upload--> " + "upload requests is null list");
            errorStatus = -1;
            errorMessage = "requests is null";
            listener.onUploadFail(UploadPicError.REQUEST_ERROR, -1, "requests is null", null);
            return;
        }
        //记录用户指定使用cronet还是okhttp
        this.isUploadUseCronet = isUploadUseCronet;
        LogUtils.d(TAG, "upload--> " + "本次上传任务选用的网络库 " + "cronet=" + isUploadUseCronet);

        LogUtils.e(TAG, "upload--> " + "本次上传" + requests.size() + "张图片");

        //回调参数初始化为空
        responseList.clear();
        //取消上传任务时能关闭对应的请求
        cancelMap.clear();
        //用来判断是否所有请求都完成了
        final CountDownLatch countDownLatch = new CountDownLatch(requests.size());
        // A failure callback only logs; the failure surfaces later because that request's slot
        // keeps a blank url.
        final IUploadTaskListener uploadTaskListener = new IUploadTaskListener() {
            @Override
            public void onUploadSuccessful(LiteUploadRequest request,String response) {
                LogUtils.i(TAG, "upload--> " + "任务下标=" + request.getIndex() + " 图片上传成功 onUploadSuccessful response=" + response + " id=" + Thread.currentThread().getId());
                parseResponse(request, response);
            }
            @Override
            public void onUploadFailed(LiteUploadRequest request, UploadPicError errorCode) {
                LogUtils.i(TAG, "upload--> " + "任务下标=" + request.getIndex() + " 图片上传失败 onUploadFailed UploadError=" + errorCode+ " id=" + Thread.currentThread().getId());
            }
        };

        for (int i = 0; i < requests.size(); i++) {
            final LiteUploadRequest request = requests.get(i);
            // The index is set before the placeholder is added, so index i and responseList slot i
            // match for parseResponse.
            buildRequest(i, request);
            responseList.add(new UploadPicMessageModel());

            ThreadPoolManager.getInstance().addUploadPicTask(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        // A cancelled task still reaches the finally block, so the latch still
                        // counts down and the await task can report the cancel.
                        if (isCancel) {
                            LogUtils.e(TAG, "upload--> " + "上传任务取消 任务下标=" + request.getIndex() + " id=" + Thread.currentThread().getId());
                        } else {
                            LogUtils.i(TAG, "upload--> " + "上传任务开始 任务下标=" + request.getIndex() + " 线程名称 name=" + Thread.currentThread().getName() + " id=" + Thread.currentThread().getId());
                            // This reads the captured parameter, not the field, so each task uses
                            // the choice made for its own batch.
                            if (isUploadUseCronet) {
                                UploadPicEngine.upload(request, uploadTaskListener, application);
                            } else {
                                UploadPicEngineOkhttp.upload(request, uploadTaskListener, application);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "upload--> " + "UploadPicEngine.upload 发生异常 " + e + " id=" + Thread.currentThread().getId());
                        errorStatus = -3;
                        errorMessage = String.valueOf(e);
                    } finally {
                        // Counting down in finally makes each task release the latch exactly once,
                        // whether it uploaded, was skipped or threw.
                        countDownLatch.countDown();
                        LogUtils.i(TAG, "upload--> " + "上传任务结束 任务下标=" + request.getIndex() + " countDownLatch="
                                + countDownLatch.getCount() + " 线程名称 name=" + Thread.currentThread().getName() + " id=" + Thread.currentThread().getId());
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }
            });
        }

        // The wait is (2n + 4) minutes expressed in seconds; for 3 requests it is (3 * 2 + 4) * 60
        // = 600 seconds.
        awaitAndCallback((requests.size() * 2 + 4) * 60, countDownLatch, listener, requests);
    }

    /**
     * 等待所有上传任务全部完成
     */
    private void awaitAndCallback(final int timeout, final CountDownLatch countDownLatch, final IUploadPicListener listener, final List<LiteUploadRequest> requests) {
        ThreadPoolManager.getInstance().addUploadPicAwaitTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    //超时机制防止countDownLatch未归0卡主程序，超时时间暂定为 (2n+4)分钟
                    LogUtils.e(TAG, "upload--> " + "===================== 图片上传任务开始计时 countDownLatch await start ===================");
                    // await returns false when the time runs out, but the code checks getCount
                    // instead, so both cases are handled the same way.
                    countDownLatch.await(timeout, TimeUnit.SECONDS);
                    if (countDownLatch.getCount() != 0) {
                        //等待超时，countDownLatch未为0
                        cancelUploadTask();
                        LogUtils.e(TAG, "upload--> " + "===================== 图片上传任务超时 countDownLatch await timeout =====================");
                        errorStatus = -2;
                        errorMessage = "timeout";
                        UploadTimeOutModel uploadTimeOutModel = new UploadTimeOutModel();
                        // leftCount is the number of tasks that never finished; for example, 2
                        // still running out of 5 gives leftCount 2 and totalCount 5.
                        uploadTimeOutModel.setLeftCount((int) countDownLatch.getCount());
                        uploadTimeOutModel.setTotalCount(requests.size());
                        ArrayList<Integer> sizeArray = new ArrayList<>();
                        for (LiteUploadRequest request : requests) {
                            // Each request must hold at least one upload file. Only the first
                            // file's size is reported, 0 when it holds no bytes.
                            byte[] bytes = request.getUploadFiles().get(0).getBytes();
                            sizeArray.add(bytes != null ? bytes.length : 0);
                        }
                        uploadTimeOutModel.setSizeArray(sizeArray);
                        listener.onUploadFail(UploadPicError.EXCEPTION_ERROR, errorStatus, errorMessage, uploadTimeOutModel);
                    } else {
                        // isCancel is cleared before onUploadCancel, so a new upload started from
                        // that callback begins uncancelled.
                        if (isCancel) {
                            LogUtils.e(TAG, "upload--> " + "===================== 图片上传任务取消 =====================");
                            isCancel = false;
                            listener.onUploadCancel();
                        } else if (!checkResult(listener)) {
                            listener.onUploadSuccess(responseList);
                            LogUtils.e(TAG, "upload--> " + "===================== 图片上传任务成功 =====================");
                        }
                    }
                } catch (InterruptedException e) {
                    errorStatus = -3;
                    errorMessage = "InterruptedException";
                    listener.onUploadFail(UploadPicError.EXCEPTION_ERROR, errorStatus, errorMessage, null);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 检查上传结果
     */
    private boolean checkResult(IUploadPicListener listener) {
        //判断所有结果是否都收到了回调且不为空
        boolean isFailed = false;
        // The loop checks every slot instead of stopping at the first blank one, so each failed
        // index is logged.
        for (int i = 0; i < responseList.size(); i++) {
            //StringUtils的isBlank 防止出现null
            if (StringUtils.isBlank(responseList.get(i).getUrl())) {
                LogUtils.i(TAG, "upload--> " + "checkResult 任务下标=" + i + " 未上传成功");
                isFailed = true;
            }
        }
        if (isFailed) {
            LogUtils.i(TAG, "upload--> " + "errorStatus=" + errorStatus + "  errorMessage=" + errorMessage);
            LogUtils.e(TAG, "upload--> " + "=====================图片上传任务失败 =====================");
            listener.onUploadFail(UploadPicError.RESPONSE_ERROR, errorStatus, errorMessage, null);
        }
        return isFailed;
    }

    /**
     * 取消请求
     */
    private void cancelCall() {
        Iterator iterator;
        iterator = cancelMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            LogUtils.e(TAG, "upload--> " + "取消请求=" + (String) entry.getKey());
            // The flag is read at cancel time, so only entries of the matching type are cancelled
            // and entries of the other type are skipped.
            if(isUploadUseCronet) {
                if (entry.getValue() instanceof UrlRequest) {
                    ((UrlRequest) entry.getValue()).cancel();
                }
            }else{
                if (entry.getValue() instanceof okhttp3.Call)
                    ((Call)entry.getValue()).cancel();
            }
        }
    }

    /**
     * 设置请求下标
     */
    private static void buildRequest(int i, LiteUploadRequest request) {
        request.setIndex(i);
    }

    /**
     * 取消上传任务
     */
    public void cancelUploadTask() {
        // The flag is set before the calls are cancelled, so tasks that have not yet started see
        // it and skip their upload.
        isCancel = true;
        cancelCall();
    }

    /**
     * 上传回调的解析
     *
     * @param request   上传请求
     * @param response  上传回调
     */
    private void parseResponse(LiteUploadRequest request, String response) {
        try {
            JSONObject resultJson = JSONObject.parseObject(response);
            // A response that parses to null leaves the slot blank, and checkResult later treats
            // that request as failed.
            if (resultJson == null) {
                return;
            }
            // getIntValue yields 0 when status is absent, so such a response takes the error
            // branch and stores status 0.
            if (resultJson.getIntValue("status") == 200) {
                // The parsed data model replaces the empty placeholder at this request's index;
                // its url decides success in checkResult.
                UploadPicMessageModel messageModel = JSONObject.parseObject(response, UploadPicDataModel.class).getData();
                responseList.set(request.getIndex(), messageModel);
                addCache(request, response);
                // 上传成功移除可以断点上传的id
                if (request.isNeedSliced()) {
                    UploadIdCache.getInstance().removeUploadCache(request);
                }
            } else {
                errorStatus = resultJson.getIntValue("status");
                errorMessage = resultJson.getString("message");
                LogUtils.i(TAG, "upload--> " + "onUploadFailed errorStatus=" + errorStatus + "  errorMessage=" + errorMessage);
            }
        } catch (Exception e) {
            errorStatus = -3;
            errorMessage = "parse error";
            LogUtils.i(TAG, "upload--> " + "onUploadFailed errorStatus=" + errorStatus + "  errorMessage=" + errorMessage);
        }
    }

    /**
     * 增加缓存信息
     * 条件：本次上传的图片就一张
     */
    private static void addCache(LiteUploadRequest request, String response) {
        List<UploadFile> uploadFiles = request.getUploadFiles();
        // Only a request with exactly one file whose bytes are in memory is cached, keyed by the
        // MD5 of those bytes, and the raw response text is stored as the value.
        if (uploadFiles.size() == 1 && uploadFiles.get(0).getBytes() != null) {
            String md5 = MD5Util.getMD5Hash(uploadFiles.get(0).getBytes());
            UploadPicCache.getInstance().addCache(md5, response);
        } else {
            LogUtils.i(TAG, "upload--> addCache 条件不满足");
        }
    }

}
