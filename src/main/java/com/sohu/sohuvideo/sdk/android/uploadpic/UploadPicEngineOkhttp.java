/*
 * Uploads images over HTTP through OkHttpService, either as one multipart request or, for a
 * request marked as sliced, in three phases: prepare to get an uploadId, upload the first file's
 * bytes in 1 MiB parts, then a completion call listing each part number with its MD5 eTag. upload
 * is the entry point: it checks the request, returns a cached result for a single byte-array file,
 * picks the path and reports to the listener. Three singleton caches keyed by MD5 digests are
 * shared across calls: UploadPicCache for results, UploadIdCache for PrepareModel entries, and
 * SliceCache for accepted parts, so a retry can skip work. The sliced path changes the request
 * itself (requestId, uploadId, url) and checks the static UploadPicManager.isCancel between steps.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic;

import android.app.Application;
import android.content.ContentResolver;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.MapUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Headers;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.sohu.sohuvideo.sdk.android.okhttp.OkHttpService;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;
import com.sohu.sohuvideo.sdk.android.uploadpic.cache.SliceCache;
import com.sohu.sohuvideo.sdk.android.uploadpic.cache.UploadIdCache;
import com.sohu.sohuvideo.sdk.android.uploadpic.cache.UploadPicCache;
import com.sohu.sohuvideo.sdk.android.uploadpic.listener.IUploadTaskListener;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.PrepareModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.SliceModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicError;
import com.sohu.sohuvideo.sdk.android.uploadpic.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPicEngineOkhttp {

    private static final String TAG = "UploadManager";

    /**
     * Part size in bytes, 1,048,576; a 2.5 MiB file becomes three parts of 1 MiB, 1 MiB and 0.5
     * MiB.
     */
    private static final int CHUNK_SIZE = 1 * 1024 * 1024;

    /**
     * A file source is chosen in the order Uri, File, bytes. Null entries and entries with no
     * source are skipped. A Uri that fails to read throws IllegalStateException, so uploadPic
     * sends nothing and gives null.
     */
    private static void builderMultipartBodyPart(LiteUploadRequest request, Application app, MultipartBody.Builder builder) {
        // upload has already rejected a null or empty list, so this loop sees at least one entry.
        List<UploadFile> uploadFiles = request.getUploadFiles();
        for (UploadFile uploadFile : uploadFiles) {
            if (uploadFile == null) {
                continue;
            }

            if (uploadFile.getUri() != null) {
                uploadByUri(builder, uploadFile, app);
            } else if (uploadFile.getFile() != null) {
                // uploadByFile and uploadByBytes log and swallow an IOException, so that entry is
                // left out of the body and the request is still sent without it.
                uploadByFile(builder, uploadFile);
            } else if (uploadFile.getBytes() != null) {
                uploadByBytes(builder, uploadFile);
            }
        }
    }

    /**
     * Only a request with exactly one file that carries bytes can hit; the key is the MD5 of those
     * bytes, and the listener argument is not used.
     */
    private static String cacheHit(LiteUploadRequest request, IUploadTaskListener listener) {
        List<UploadFile> uploadFiles = request.getUploadFiles();
        if (uploadFiles.size() == 1 && uploadFiles.get(0).getBytes() != null) {
            String key = MD5Util.getMD5Hash(uploadFiles.get(0).getBytes());
            String cacheValue = UploadPicCache.getInstance().getCache(key);
            if (cacheValue != null) {
                LogUtils.e(TAG, "upload--> " + "缓存命中直接返回 key=" + key + " value=" + cacheValue);
                return cacheValue;
            }
        } else {
            LogUtils.i(TAG, "upload--> cacheHit 条件不满足");
        }
        return null;
    }

    /**
     * Both callback helpers do nothing when the listener is null, so callers may pass none.
     */
    private static void callbackFail(IUploadTaskListener listener, LiteUploadRequest request, UploadPicError error) {
        if (listener != null) {
            listener.onUploadFailed(request, error);
        }
    }

    private static void callbackSuccess(IUploadTaskListener listener, LiteUploadRequest request, String json) {
        if (listener != null) {
            listener.onUploadSuccessful(request, json);
        }
    }

    //过滤post的无效参数
    private static boolean filterParams(String key) {
        // These keys are left out of the multipart form, but getCronetRequest still passes every
        // post param, these included, as query params.
        if (key.equals("passport") || key.equals("ua") || key.equals("uid") || key.equals("plat") || key.equals("sver")) {
            return true;
        }
        return false;
    }

    /**
     * Reads the url at call time, so after uploadSlice calls setUrl the request goes to the slice
     * URL; retries use the request's count and a fixed 2000 ms interval.
     */
    private static Request getCronetRequest(LiteUploadRequest request) {
        Headers headers = Headers.of(request.getHeaderParams());
        return new Request.Builder().url(request.getUrl())
                .headers(headers)
                .queryParams(request.getPostParams())
                .setMaxRetryTime(request.getRetryTime())
                .setRetryInterval(2 * 1000)
                .build();
    }

    /**
     * Statuses 11003, 11005 and 11006 drop the cached upload state and run the whole sliced upload
     * again, with a new prepare, requestId and part list, as long as the request allows another
     * restart; past that they give null. Any other status is passed through as the result.
     */
    private static String handlerResult(LiteUploadRequest request, IUploadTaskListener listener, Application app, OkHttpService okHttpService, String json) throws Exception {
        // A null or blank body becomes null, which upload reports as RESPONSE_ERROR.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        // fastjson's getIntValue gives 0 when status is absent, so such a body falls through and
        // is returned as a success.
        int status = JSON.parseObject(json).getIntValue("status");
        if ((status == 11003 || status == 11005 || status == 11006) && !request.canRestartSlice()) {
            return null;
        }
        if (status == 11003) {    //文件的md5不一致，清空uploadId重新发起请求
            LogUtils.e(TAG, "upload--> slice: " + "分片请求全部完成数据 error: 文件的md5不一致 id=" + Thread.currentThread().getId());
            UploadIdCache.getInstance().removeUploadCache(request);
            // The recursive call runs prepareSlice again, which stamps a new requestId; its result
            // becomes this method's result.
            return uploadPicSliced(request, listener, app, okHttpService);
        } else if (status == 11005) {  //分片文件的序号不一致
            LogUtils.e(TAG, "upload--> slice: " + "分片请求全部完成数据 error: 分片文件的序号不一致 id=" + Thread.currentThread().getId());
            UploadIdCache.getInstance().removeUploadCache(request);
            return uploadPicSliced(request, listener, app, okHttpService);
        } else if (status == 11006) {  //分片uploadId已失效
            LogUtils.e(TAG, "upload--> slice: " + "分片请求全部完成数据 error: 分片上传id已失效 id=" + Thread.currentThread().getId());
            UploadIdCache.getInstance().removeUploadCache(request);
            return uploadPicSliced(request, listener, app, okHttpService);
        }
        return json;
    }

    /**
     * Same single-file, byte-array condition as cacheHit, but looks up the PrepareModel saved by
     * prepareSlice under the file's MD5.
     */
    private static PrepareModel prepareModelHit(LiteUploadRequest request) {
        List<UploadFile> uploadFiles = request.getUploadFiles();
        if (uploadFiles.size() == 1 && uploadFiles.get(0).getBytes() != null) {
            String key = MD5Util.getMD5Hash(uploadFiles.get(0).getBytes());
            PrepareModel cacheValue = UploadIdCache.getInstance().getPrepareModel(key);
            if (cacheValue != null) {
                LogUtils.e(TAG, "upload--> slice: " + "缓存命中  存在uploadId key=" + key + " value=" + cacheValue.toString());
                return cacheValue;
            }
        } else {
            LogUtils.i(TAG, "upload--> uploadIdHit 条件不满足");
        }
        return null;
    }

    /**
     * Returns the uploadId for this pass or null on failure; requestId is reset to the current
     * millisecond on every pass, restarts included, and sent with fileName to slicePrepare.
     */
    private static String prepareSlice(LiteUploadRequest request, OkHttpService okHttpService) throws Exception {
        String fileName = request.getUploadFiles().get(0).getFileName();
        request.setRequestId(System.currentTimeMillis());   //设置时间
        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求时间戳 requestId=" + request.getRequestId() + " id=" + Thread.currentThread().getId());
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("requestId", request.getRequestId());
        postParams.put("fileName", fileName);
        String uploadId;
        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片准备阶段开始 id=" + Thread.currentThread().getId());

        PrepareModel prepareModel = prepareModelHit(request);
        // A cached model is reused only while its expiredTime is later than now in milliseconds;
        // an expiredTime equal to now counts as expired and a new prepare call is made.
        if (prepareModel == null || prepareModel.getExpiredTime() <= System.currentTimeMillis()) {
            SliceModel<PrepareModel> modelSliceModel = okHttpService.slicePrepare(request, postParams, request.getConnectTimeout());
            // Only status 200 is accepted; the model is cached under the MD5 of the first file's
            // bytes, the same key prepareModelHit looks up.
            if (modelSliceModel != null && modelSliceModel.getStatus() == 200) {
                uploadId = modelSliceModel.getData().getUploadId();
                //设置uploadId
                request.setUploadId(uploadId);
                //将uploadId存入缓存
                String uploadIdKey = MD5Util.getMD5Hash(request.getUploadFiles().get(0).getBytes());
                PrepareModel sliceModelValue = modelSliceModel.getData();
                UploadIdCache.getInstance().addPrepareModel(uploadIdKey, sliceModelValue);
                LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求准备阶段获取成功 uploadId=" + modelSliceModel.getData().getUploadId() + " id=" + Thread.currentThread().getId());
            } else {
                LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求准备阶段获取失败 " + (modelSliceModel == null ? "null" : modelSliceModel.getStatus() + " : " + modelSliceModel.getMessage()) + " id=" + Thread.currentThread().getId());
                // On failure request.getUploadId() is left unchanged; only the returned null tells
                // uploadPicSliced to stop.
                uploadId = null;
            }
        } else {
            // A valid cached model skips the network call entirely.
            uploadId = prepareModel.getUploadId();
            request.setUploadId(uploadId);
        }
        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片准备阶段结束 uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
        return uploadId;
    }

    /**
     * Reads the whole stream into memory 1 KiB at a time and does not close inStream, so the
     * caller must; an empty stream gives an empty array.
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }

    @Nullable
    private static String sliceCompleted(LiteUploadRequest request, OkHttpService okHttpService, JSONArray array) throws Exception {
        String json;
        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片完成阶段开始 " + " id=" + Thread.currentThread().getId());
        Map<String, Object> postParams = new HashMap<>();
        byte[] bytes = request.getUploadFiles().get(0).getBytes();
        postParams.put("uploadId", request.getUploadId());
        postParams.put("eTag", MD5Util.getMD5Hash(bytes));
        postParams.put("requestId", request.getRequestId());
        postParams.put("partETagList", array);
        json = okHttpService.sliceCompleted(request, postParams, request.getConnectTimeout());
        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片完成阶段结束 " + " id=" + Thread.currentThread().getId());
        return json;
    }

    /**
     * Ceiling division gives the part count, and each copy is clipped at the array end: for
     * 2,621,440 bytes the offsets 0, 1,048,576 and 2,097,152 copy 1,048,576, 1,048,576 and 524,288
     * bytes; an empty array gives an empty list.
     */
    public static List<byte[]> splitArray(byte[] array) {
        int chunkSize = CHUNK_SIZE;
        int totalLen = array.length;
        int theNumberOfGroups = (int) Math.ceil(totalLen / (double) chunkSize);
        List<byte[]> childArr = new ArrayList<>(theNumberOfGroups);
        int j = 0;
        for (int i = 0; i < theNumberOfGroups; i++) {
            int copySize = Math.min(array.length, j + chunkSize) - j;
            byte[] temp = new byte[copySize];
            System.arraycopy(array, j, temp, 0, temp.length);
            j += chunkSize;
            childArr.add(temp);
        }
        return childArr;
    }

    /**
     * Exceptions from the sliced path propagate to the caller with no listener callback; a request
     * that fails the checks is reported as REQUEST_ERROR, even when it is null.
     */
    public static void upload(LiteUploadRequest request, IUploadTaskListener listener, Application app) throws Exception {
        if (request == null || StringUtils.isBlank(request.getUrl()) || CollectionUtils.isEmpty(request.getUploadFiles())) {
            callbackFail(listener, request, UploadPicError.REQUEST_ERROR);
            return;
        }
        OkHttpService okHttpService = new OkHttpService();

        //cacheHit 缓存命中直接返回
        String cacheResult = cacheHit(request, listener);
        // A cache hit skips both upload paths and any network call.
        if (StringUtils.isNotBlank(cacheResult)) {
            callbackSuccess(listener, request, cacheResult);
            return;
        }

        String result;
        if (request.isNeedSliced()) {
            result = uploadPicSliced(request, listener, app, okHttpService);
        } else {
            result = uploadPic(request, listener, app, okHttpService);
        }
        // Either path returns null for every failure, including cancellation, and all become
        // RESPONSE_ERROR.
        if (result == null) {
            callbackFail(listener, request, UploadPicError.RESPONSE_ERROR);
        } else {
            callbackSuccess(listener, request, result);
        }
    }

    /**
     * The part is named by the file key and its filename is URL-encoded as UTF-8, so a space
     * becomes '+'; UnsupportedEncodingException is an IOException, which is the case caught here.
     */
    private static void uploadByBytes(MultipartBody.Builder builder, UploadFile uploadFile) {
        try {
            LogUtils.i(TAG, "upload--> " + "uploadByBytes md5=" + MD5Util.getMD5Hash(uploadFile.getBytes()));
            byte[] bytes = uploadFile.getBytes();
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
            String encodeFileName = URLEncoder.encode(uploadFile.getFileName(), "UTF-8");
            builder.addFormDataPart(uploadFile.getFileKey(), encodeFileName, body);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> " + "uploadByBytes IOException md5=" + MD5Util.getMD5Hash(uploadFile.getBytes()));
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Like uploadByBytes, but for one chunk: the part name is fixed as "file".
     */
    private static void uploadByBytesWithSlice(MultipartBody.Builder builder, byte[] bytes, String fileName) {
        try {
            LogUtils.i(TAG, "upload--> " + "uploadByBytes md5=" + MD5Util.getMD5Hash(bytes));
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
            String encodeFileName = URLEncoder.encode(fileName, "UTF-8");
            builder.addFormDataPart("file", encodeFileName, body);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> " + "uploadByBytes IOException md5=" + MD5Util.getMD5Hash(bytes));
            LogUtils.e(TAG, e);
        }
    }

    private static void uploadByFile(MultipartBody.Builder builder, UploadFile uploadFile) {
        try {
            LogUtils.i(TAG, "upload--> " + "uploadByFile file path=" + uploadFile.getFile().getPath());
            File file = uploadFile.getFile();
            // OkHttp reads the File only when the body is written, so a missing or unreadable file
            // is not detected here.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            String encodeFileName = URLEncoder.encode(uploadFile.getFileName(), "UTF-8");
            builder.addFormDataPart(uploadFile.getFileKey(), encodeFileName, body);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> " + "uploadByFile IOException file path=" + uploadFile.getFile().getPath());
            LogUtils.e(TAG, e);
        }
    }

    /**
     * The whole Uri content is read into memory before the part is built; FileNotFoundException is
     * caught first since it is a subclass of IOException, and both become IllegalStateException
     * for uploadPic to catch.
     */
    private static void uploadByUri(MultipartBody.Builder builder, UploadFile uploadFile, Application app) {
        InputStream inputStream;
        try {
            LogUtils.i(TAG, "upload--> " + "uploadByUri Uri path=" + uploadFile.getUri().getPath());
            ContentResolver cr = app.getContentResolver();
            inputStream = cr.openInputStream(uploadFile.getUri());
            byte[] bytes;
            try {
                bytes = readInputStream(inputStream);
            } finally {
                // The inner finally closes the stream even when reading throws, before the outer
                // catch runs.
                inputStream.close();
            }
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
            String encodeFileName = URLEncoder.encode(uploadFile.getFileName(), "UTF-8");
            builder.addFormDataPart(uploadFile.getFileKey(), encodeFileName, body);
        } catch (FileNotFoundException e) {
            LogUtils.i(TAG, "upload--> " + "uploadByUri FileNotFoundException Uri path=" + uploadFile.getUri().getPath());
            LogUtils.e(TAG, e);
            throw new IllegalStateException(e);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> " + "uploadByUri IOException Uri path=" + uploadFile.getUri().getPath());
            LogUtils.e(TAG, e);
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    private static String uploadPic(final LiteUploadRequest request, IUploadTaskListener listener, Application app, OkHttpService okHttpService) {
        LogUtils.e(TAG, "upload--> " + "single:  任务下标=" + request.getIndex() + " 整张请求任务 id=" + Thread.currentThread().getId());
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        try {
            builderMultipartBodyPart(request, app, builder);
        } catch (IllegalStateException e) {
            return null;
        }
        return okHttpService.execute(getCronetRequest(request), request.getConnectTimeout(), new OkHttpService.OperateCallback() {
            @Override
            public RequestBody buildOkHttpRequestBody() {
                // Post params are added after the file parts when OkHttpService asks for the body;
                // OkHttp's build() throws IllegalStateException if no part at all was added.
                if (!MapUtils.isEmpty(request.getPostParams())) {
                    for (Map.Entry<String, String> entry : request.getPostParams().entrySet()) {
                        if (filterParams(entry.getKey())) {
                            continue;
                        }
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                return builder.build();
            }
        });
    }

    /**
     * Runs prepare, part uploads and completion in order; it may call itself again directly or
     * through handlerResult when the server asks for a restart.
     */
    public static String uploadPicSliced(final LiteUploadRequest request, IUploadTaskListener listener, Application app, final OkHttpService okHttpService) throws Exception {
        LogUtils.e(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求任务分片大小 size=" + CHUNK_SIZE / 1024 + "Kb");
        final String uploadId = prepareSlice(request, okHttpService);
        // Without an uploadId no part can be sent, so the sliced upload ends with null.
        if (uploadId == null) {
            return null;
        }
        //暂停操作
        if (UploadPicManager.isCancel) {
            LogUtils.e(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求任务取消，Part 1结束 id=" + Thread.currentThread().getId());
            return null;
        }
        // A fresh array on each pass keeps part entries from an aborted pass out of the completion
        // call.
        final JSONArray array = new JSONArray();
        // uploadSlice returns true to stop the flow: on cancel, on a failed or missing part
        // response, or on status 11006.
        if (uploadSlice(request, listener, app, okHttpService, array)) {
            // A cleared uploadId means a part got status 11006, so the sliced flow starts again
            // while the request allows another restart.
            if (request.getUploadId() == null && request.canRestartSlice()) {
                return uploadPicSliced(request, listener, app, okHttpService);
            }
            return null;
        }
        //暂停操作
        if (UploadPicManager.isCancel) {
            LogUtils.e(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求任务取消，Part 2结束 id=" + Thread.currentThread().getId());
            return null;
        }
        String json = sliceCompleted(request, okHttpService, array);

        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求全部完成数据 " + json + "id= " + Thread.currentThread().getId());
        return handlerResult(request, listener, app, okHttpService, json);
    }

    /**
     * Returns false only when every part was uploaded with status 200 or reused from SliceCache;
     * true aborts at the first cancel or failure, leaving later parts unsent.
     */
    private static boolean uploadSlice(final LiteUploadRequest request, IUploadTaskListener listener, Application app, final OkHttpService okHttpService, JSONArray array) throws Exception {
        final String uploadId = request.getUploadId();
        final String fileName = request.getUploadFiles().get(0).getFileName();
        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片上传阶段开始 uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
        // Splits only the first file's bytes, so the sliced path needs a byte-array source there.
        List<byte[]> bytes = splitArray(request.getUploadFiles().get(0).getBytes());
        for (int i = 0; i < bytes.size(); i++) {

            //暂停操作
            if (UploadPicManager.isCancel) {
                LogUtils.e(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求任务取消，Part 2过程中 id=" + Thread.currentThread().getId());
                return true;
            }

            LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 第" + (i + 1) + "分片开始上传  uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
            final int partNumber = i + 1;
            final String eTag = "" + MD5Util.getMD5Hash(bytes.get(i));
            final String partSize = "" + bytes.get(i).length;

            // The entry is added before the cache check, so reused parts are still listed in the
            // completion call.
            JSONObject object = new JSONObject();
            object.put("partNumber", partNumber);
            object.put("eTag", eTag);
            array.put(object);
            //判断缓存中是否存在上传成功的分片数据
            if (SliceCache.getInstance().getSliceCache(eTag) != null && SliceCache.getInstance().getSliceCache(eTag).getData().getUploadId().equals(uploadId)) {
                LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 第" + partNumber + "分片存在缓存数据 直接使用 跳过当前上传 uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
                continue;
            }

            //分片内容 请求依赖cronet
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            uploadByBytesWithSlice(builder, bytes.get(i), fileName);

            // The url is overwritten with the slice URL and stays changed on the request after
            // this method returns.
            request.setUrl(request.getSliceUrl());
            // The body holds the "file" chunk, then the filtered post params, then requestId,
            // uploadId, partNumber, partSize and eTag as form fields.
            String sliceJson = okHttpService.execute(getCronetRequest(request),
                    request.getConnectTimeout(),
                    new OkHttpService.OperateCallback() {
                        @Override
                        public RequestBody buildOkHttpRequestBody() {
                            if (!MapUtils.isEmpty(request.getPostParams())) {
                                for (Map.Entry<String, String> entry : request.getPostParams().entrySet()) {
                                    if (filterParams(entry.getKey())) {
                                        continue;
                                    }
                                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                                }
                            }
                            builder.addFormDataPart("requestId", request.getRequestId() + "");
                            builder.addFormDataPart("uploadId", request.getUploadId());
                            builder.addFormDataPart("partNumber", partNumber + "");
                            builder.addFormDataPart("partSize", partSize);
                            builder.addFormDataPart("eTag", eTag);
                            return builder.build();
                        }
                    });
            if (sliceJson != null) {
                // The anonymous TypeReference keeps the generic UploadModel type so getData() is
                // typed.
                SliceModel<UploadModel> dataSliceModel = JSON.parseObject(sliceJson, new TypeReference<SliceModel<UploadModel>>() {
                });
                LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片请求上传数据返回 " + dataSliceModel.toString() + " id=" + Thread.currentThread().getId());
                // Only 200 counts as success; the response is cached under the chunk MD5, which
                // equals the eTag sent for this part.
                if (dataSliceModel.getStatus() == 200) {
                    LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片上传 " + "第" + partNumber + "分片成功 " + "id=" + Thread.currentThread().getId());
                    //上传成功 放入缓存
                    SliceCache.getInstance().addSliceCache(MD5Util.getMD5Hash(bytes.get(i)), dataSliceModel);
                } else {
                    // Besides clearing uploadId, the PrepareModel is removed under the same
                    // file-MD5 key prepareSlice caches under, so the restart calls slicePrepare
                    // instead of reusing the stale id.
                    if (dataSliceModel.getStatus() == 11006) {    //分片uploadId已失效
                        String uploadIdKey = MD5Util.getMD5Hash(request.getUploadFiles().get(0).getBytes());
                        request.setUploadId(null);
                        UploadIdCache.getInstance().removePrepareModel(uploadIdKey);
                        // This pass returns true, and uploadPicSliced then sees the cleared
                        // uploadId and restarts the sliced flow.
                    } else {
                        LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片上传 " + "第" + partNumber + "分片失败 " + dataSliceModel.getStatus() + " : " + dataSliceModel.getMessage() + " id=" + Thread.currentThread().getId());
                    }
                    return true;
                }
            } else {
                // A null response, such as after the service gives up, also aborts the remaining
                // parts.
                LogUtils.i(TAG, "upload--> slice: " + "任务下标=" + request.getIndex() + " 分片上传 " + "第" + partNumber + "分片失败 null id=" + Thread.currentThread().getId());
                return true;
            }
        }
        // Every part is accepted or reused, so uploadPicSliced can go on to the completion call.
        return false;
    }
}
