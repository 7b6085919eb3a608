/*
 * Uploads images over a shared CronetService, either as one multipart POST or, when the request
 * asks for slicing, as a three-step sliced flow: prepare an uploadId, post each 1 MiB part of the
 * first file, then send a completion call listing every part number and MD5. upload is the entry
 * point. It validates the request, returns a cached result when the single file's MD5 is already
 * known, and otherwise picks a path and reports the outcome through the listener. Three caches
 * keyed by MD5 values are shared across calls: prepare models by whole-file MD5, part responses by
 * part MD5, and finished results. The static UploadPicManager.isCancel flag is polled between
 * phases and before each part, and some server statuses make the sliced flow restart itself
 * recursively while the request allows it.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.MapUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Headers;
import com.common.sdk.net.connect.http.cronet.model.MediaType;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.cronet.model.RequestBody;
import com.sohu.sohuvideo.sdk.android.cronet.CronetService;
import com.sohu.sohuvideo.sdk.android.cronet.MultipartBody;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传引擎
 */
public class UploadPicEngine {

    private static final String TAG = "UploadManager";
    /**
     * Created lazily once and then shared by every upload. It is volatile so that the
     * double-checked locking in getCronetService publishes a fully built instance to other
     * threads.
     */
    private static volatile CronetService cronetService;

    /**
     * Part size for sliced uploads, 1048576 bytes.
     */
    private static final int CHUNK_SIZE = 1024 * 1024;

    /**
     * Double-checked locking: the unsynchronized null test avoids taking the lock once the service
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building a service. Only the context from the first caller is used, and contexts passed
     * later are ignored.
     */
    public static CronetService getCronetService(Context context) {
        if (cronetService == null) {
            synchronized (CronetService.class) {
                if (cronetService == null) {
                    cronetService = new CronetService(context, "upload-pic");
                }
            }
        }
        return cronetService;
    }

    /**
     * Returns a cached prepare model only when the request has exactly one file and that file is
     * given as bytes. The key is the file's MD5, the same key prepareSlice stores under after a
     * successful prepare call. Several files, or a file given by Uri or File alone, never hit.
     * Expiry is checked by the caller, not here.
     */
    private static PrepareModel prepareModelHit(LiteUploadRequest request) {
        List<UploadFile> files = request.getUploadFiles();
        if (files.size() == 1 && files.get(0).getBytes() != null) {
            String key = MD5Util.getMD5Hash(files.get(0).getBytes());
            PrepareModel prepareModel = UploadIdCache.getInstance().getPrepareModel(key);
            if (prepareModel != null) {
                LogUtils.e(TAG, "upload--> slice: 缓存命中  存在uploadId key=" + key + " value=" + prepareModel.toString());
                return prepareModel;
            }
        } else {
            LogUtils.i(TAG, "upload--> uploadIdHit 条件不满足");
        }
        return null;
    }

    /**
     * Uses the same single-bytes-file condition as prepareModelHit, but looks up a finished result
     * string in UploadPicCache. When a value is found, upload returns it as success without any
     * network call.
     */
    private static String cacheHit(LiteUploadRequest request, IUploadTaskListener listener) {
        List<UploadFile> files = request.getUploadFiles();
        if (files.size() == 1 && files.get(0).getBytes() != null) {
            String key = MD5Util.getMD5Hash(files.get(0).getBytes());
            String value = UploadPicCache.getInstance().getCache(key);
            if (value != null) {
                LogUtils.e(TAG, "upload--> 缓存命中直接返回 key=" + key + " value=" + value);
                return value;
            }
        } else {
            LogUtils.i(TAG, "upload--> cacheHit 条件不满足");
        }
        return null;
    }

    /**
     * Cuts the array into CHUNK_SIZE pieces, with the last one holding the remainder. For 2621440
     * bytes, ceil(2.5) gives 3 chunks of 1048576, 1048576 and 524288 bytes. An empty array gives
     * an empty list, so the part loop does nothing and completion is sent with an empty part list.
     */
    public static List<byte[]> splitArray(byte[] array) {
        int chunkCount = (int) Math.ceil((double) array.length / CHUNK_SIZE);
        List<byte[]> chunks = new ArrayList<>(chunkCount);

        int start = 0;
        for (int i = 0; i < chunkCount; i++) {
            // Math.min keeps the last chunk from reading past the end of the array.
            int end = Math.min(array.length, start + CHUNK_SIZE);
            byte[] chunk = new byte[end - start];
            System.arraycopy(array, start, chunk, 0, chunk.length);
            chunks.add(chunk);
            start = end;
        }

        return chunks;
    }

    /**
     * Reads until read returns -1 and copies only the len bytes filled on each pass, so a short
     * read never adds stale buffer bytes. The stream is left open, and the caller closes it.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the written
        // bytes.
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Gets the uploadId for the sliced flow and stores it on the request. It reuses a cached
     * prepare model while the model's expiry time is still ahead of the current time in
     * milliseconds, and otherwise asks the server. It returns null when the server call gives no
     * model or a status other than 200, and uploadPicSliced then gives up.
     */
    private static String prepareSlice(LiteUploadRequest request, CronetService cronetService) throws Exception {
        String fileName = request.getUploadFiles().get(0).getFileName();
        // A fresh requestId is set on each call, so a restarted sliced flow sends a new timestamp.
        // The part posts and the completion call read it back from the request.
        request.setRequestId(System.currentTimeMillis());
        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求时间戳 requestId=" + request.getRequestId() + " id=" + Thread.currentThread().getId());
        Map<String, Object> params = new HashMap<>();
        params.put("requestId", request.getRequestId());
        params.put("fileName", fileName);
        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片准备阶段开始 id=" + Thread.currentThread().getId());
        String uploadId = null;
        PrepareModel prepareModel = prepareModelHit(request);
        // An expired cached model falls through to a new prepare call, and that call's result is
        // then stored under the same key.
        if (prepareModel != null && prepareModel.getExpiredTime() > System.currentTimeMillis()) {
            uploadId = prepareModel.getUploadId();
            request.setUploadId(uploadId);
        } else {
            SliceModel<PrepareModel> sliceModel = cronetService.slicePrepare(request, params);
            if (sliceModel != null && sliceModel.getStatus() == 200) {
                uploadId = sliceModel.getData().getUploadId();
                request.setUploadId(uploadId);

                // Keyed by the whole-file MD5, so a later upload of identical bytes can skip the
                // prepare call while the model is unexpired.
                String key = MD5Util.getMD5Hash(request.getUploadFiles().get(0).getBytes());
                PrepareModel value = sliceModel.getData();
                UploadIdCache.getInstance().addPrepareModel(key, value);

                LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求准备阶段获取成功 uploadId=" + sliceModel.getData().getUploadId() + " id=" + Thread.currentThread().getId());
            } else {
                LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求准备阶段获取失败 " + (sliceModel != null ? sliceModel.getStatus() + " : " + sliceModel.getMessage() : "null") + " id=" + Thread.currentThread().getId());
            }
        }
        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片准备阶段结束 uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
        return uploadId;
    }

    /**
     * Uploads every slice of the first file; returns true when the slicing was aborted.
     */
    private static boolean uploadSlice(LiteUploadRequest request, IUploadTaskListener listener, Application application, CronetService service, JSONArray partETagList) throws Exception {
        Request.Builder builder;
        String response;
        String uploadId = request.getUploadId();
        String fileName = request.getUploadFiles().get(0).getFileName();

        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片上传阶段开始 uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
        // All parts are built in memory up front from the first file's bytes, and other files in
        // the request are not sent on this path.
        List<byte[]> bytes = splitArray(request.getUploadFiles().get(0).getBytes());
        for (int i = 0; i < bytes.size(); i++) {
            // Checked before each part, so a cancel takes effect between parts but does not
            // interrupt a part that is already being posted.
            if (UploadPicManager.isCancel) {
                LogUtils.e(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求任务取消，Part 2过程中 id=" + Thread.currentThread().getId());
                return true;
            }

            LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 第" + (i + 1) + "分片开始上传  uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
            // The part's MD5 serves as its eTag, as its SliceCache key and as its entry in the
            // completion list.
            String eTag = "" + MD5Util.getMD5Hash(bytes.get(i));
            String partSize = "" + bytes.get(i).length;

            JSONObject partETagMap = new JSONObject();
            partETagMap.put("partNumber", i + 1);
            partETagMap.put("eTag", eTag);
            // The entry is added before the cache check and before the upload, so parts skipped
            // through the cache still appear in the list. partNumber is 1-based: the third 1 MiB
            // chunk is part 3.
            partETagList.put(partETagMap);

            // A cached response is reused only when it belongs to the current uploadId. Two equal
            // chunks in one file share an eTag, so once the first is uploaded the second is
            // skipped but still listed under its own part number.
            if (SliceCache.getInstance().getSliceCache(eTag) != null && ((UploadModel) SliceCache.getInstance().getSliceCache(eTag).getData()).getUploadId().equals(uploadId)) {
                LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 第" + (i + 1) + "分片存在缓存数据 直接使用 跳过当前上传 uploadId=" + uploadId + " id=" + Thread.currentThread().getId());
            } else {
                MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
                uploadByBytesWithSlice(formBodyBuilder, bytes.get(i), fileName);
                if (!MapUtils.isEmpty(request.getPostParams())) {
                    for (Map.Entry<String, String> entry : request.getPostParams().entrySet()) {
                        // Keys rejected by filterParams are left out of the form body.
                        if (filterParams(entry.getKey())) {
                            continue;
                        }
                        formBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                formBodyBuilder.addFormDataPart("requestId", "" + request.getRequestId());
                // Reads the uploadId that prepareSlice stored on the request.
                formBodyBuilder.addFormDataPart("uploadId", request.getUploadId());
                formBodyBuilder.addFormDataPart("partNumber", (i + 1) + "");
                formBodyBuilder.addFormDataPart("partSize", partSize);
                formBodyBuilder.addFormDataPart("eTag", eTag);

                // This overwrites the request's url field. Later reads of getUrl, including the
                // restart from uploadPicSliced, see the slice URL.
                request.setUrl(request.getSliceUrl());
                Headers headers = Headers.of(request.getHeaderParams());
                builder = new Request.Builder()
                        .url(request.getUrl()).headers(headers).post(formBodyBuilder.build());
                response = service.execute(builder.build());

                // A null response is treated as a failed part and stops the loop.
                if (response == null) {
                    LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片上传 第" + (i + 1) + "分片失败 null id=" + Thread.currentThread().getId());
                    return true;
                }
                if (response != null) {
                    // Parsed with fastjson into a SliceModel carrying an UploadModel, the same
                    // type that the reuse check above reads back from SliceCache.
                    SliceModel<UploadModel> liteResponse = JSON.parseObject(response, new TypeReference<SliceModel<UploadModel>>() {
                    });
                    LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求上传数据返回 " + liteResponse.toString() + " id=" + Thread.currentThread().getId());

                    if (liteResponse.getStatus() != 200) {
                        // Status 11006 clears the uploadId and its cached prepare model. This
                        // pass returns true, and uploadPicSliced then sees the cleared uploadId
                        // and restarts the sliced flow.
                        if (liteResponse.getStatus() == 11006) {
                            String key = MD5Util.getMD5Hash(request.getUploadFiles().get(0).getBytes());
                            request.setUploadId(null);
                            UploadIdCache.getInstance().removePrepareModel(key);
                        } else {
                            LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片上传 第" + (i + 1) + "分片失败 " + liteResponse.getStatus() + " : " + liteResponse.getMessage() + " id=" + Thread.currentThread().getId());
                        }
                        return true;
                    } else {
                        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片上传 第" + (i + 1) + "分片成功 id=" + Thread.currentThread().getId());
                    }

                    // Only a part with status 200 reaches this line. It is cached under the part
                    // MD5, so a later pass with the same uploadId skips it.
                    SliceCache.getInstance().addSliceCache(MD5Util.getMD5Hash(bytes.get(i)), liteResponse);
                }
            }
        }
        return false;
    }

    /**
     * Sends the completion call with the uploadId, the whole-file MD5, the requestId set by
     * prepareSlice and the part list built by uploadSlice. The raw response string is returned
     * unparsed, and handlerResult decides what to do from its status.
     */
    @Nullable
    private static String sliceCompleted(LiteUploadRequest request, CronetService cronetService, JSONArray partETagList) throws Exception {
        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片完成阶段开始  id=" + Thread.currentThread().getId());
        Map<String, Object> params = new HashMap<>();
        params.put("uploadId", request.getUploadId());
        params.put("eTag", MD5Util.getMD5Hash(request.getUploadFiles().get(0).getBytes()));
        params.put("requestId", request.getRequestId());
        params.put("partETagList", partETagList);


        String sliceCompleted = cronetService.sliceCompleted(request, params);
        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片完成阶段结束  id=" + Thread.currentThread().getId());
        return sliceCompleted;
    }

    /**
     * Adds the File as a multipart part under the file's key, with its name URL-encoded as UTF-8,
     * so "a b.jpg" is sent as "a+b.jpg". An IOException, which includes
     * UnsupportedEncodingException from URLEncoder, is only logged, and the request then goes
     * ahead without this part.
     */
    private static void uploadByFile(MultipartBody.Builder formBodyBuilder, UploadFile uploadFile) {
        File f;
        RequestBody fileBody;
        try {
            LogUtils.i(TAG, "upload--> uploadByFile file path=" + uploadFile.getFile().getPath());
            f = uploadFile.getFile();
            fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            String fileName = URLEncoder.encode(uploadFile.getFileName(), "UTF-8");
            formBodyBuilder.addFormDataPart(uploadFile.getFileKey(), fileName, fileBody);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> uploadByFile IOException file path=" + uploadFile.getFile().getPath());
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Works like uploadByFile but sends the in-memory bytes. Failures are likewise only logged,
     * and the part is left out.
     */
    private static void uploadByBytes(MultipartBody.Builder formBodyBuilder, UploadFile uploadFile) {
        RequestBody fileBody;
        try {
            LogUtils.i(TAG, "upload--> uploadByBytes md5=" + MD5Util.getMD5Hash(uploadFile.getBytes()));
            byte[] bytes = uploadFile.getBytes();
            fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
            String fileName = URLEncoder.encode(uploadFile.getFileName(), "UTF-8");
            formBodyBuilder.addFormDataPart(uploadFile.getFileKey(), fileName, fileBody);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> uploadByBytes IOException md5=" + MD5Util.getMD5Hash(uploadFile.getBytes()));
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Builds the part body for one slice. It is always sent under the form key "file" with the
     * whole file's encoded name, whatever key the UploadFile holds.
     */
    private static void uploadByBytesWithSlice(MultipartBody.Builder formBodyBuilder, byte[] bytes, String fileName) {
        RequestBody fileBody;
        try {
            LogUtils.i(TAG, "upload--> uploadByBytes md5=" + MD5Util.getMD5Hash(bytes));
            fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
            String name = URLEncoder.encode(fileName, "UTF-8");
            formBodyBuilder.addFormDataPart("file", name, fileBody);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> uploadByBytes IOException md5=" + MD5Util.getMD5Hash(bytes));
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Reads all the content behind the Uri into memory through the ContentResolver, and the
     * finally block closes the stream even when reading fails. Unlike the File and bytes paths,
     * failures are rethrown as IllegalStateException. uploadPic catches that and returns null, so
     * upload reports RESPONSE_ERROR.
     */
    private static void uploadByUri(MultipartBody.Builder formBodyBuilder, UploadFile uploadFile, Application application) {
        InputStream stream;
        RequestBody fileBody;
        try {
            LogUtils.i(TAG, "upload--> uploadByUri Uri path=" + uploadFile.getUri().getPath());
            stream = application.getContentResolver().openInputStream(uploadFile.getUri());
            byte[] bytes;
            try {
                bytes = readInputStream(stream);
            } finally {
                stream.close();
            }
            fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
            String fileName = URLEncoder.encode(uploadFile.getFileName(), "UTF-8");
            formBodyBuilder.addFormDataPart(uploadFile.getFileKey(), fileName, fileBody);
        } catch (FileNotFoundException e) {
            LogUtils.i(TAG, "upload--> uploadByUri FileNotFoundException Uri path=" + uploadFile.getUri().getPath());
            LogUtils.e(TAG, e);
            throw new IllegalStateException(e);
        } catch (IOException e) {
            LogUtils.i(TAG, "upload--> uploadByUri IOException Uri path=" + uploadFile.getUri().getPath());
            LogUtils.e(TAG, e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds one part for each non-null file, choosing the source in the order Uri, then File, then
     * bytes. A file with none of the three adds no part.
     */
    private static void builderMultipartBodyPart(LiteUploadRequest request, Application application, MultipartBody.Builder builder) {
        for (UploadFile uploadFile : request.getUploadFiles()) {
            if (uploadFile == null) {
                continue;
            }
            if (uploadFile.getUri() != null) {
                uploadByUri(builder, uploadFile, application);
            } else if (uploadFile.getFile() != null) {
                uploadByFile(builder, uploadFile);
            } else if (uploadFile.getBytes() != null) {
                uploadByBytes(builder, uploadFile);
            }
        }
    }

    /**
     * Returns true for the five keys passport, ua, uid, plat and sver, which both upload paths
     * keep out of the multipart form body. The request's post params map itself is not changed.
     */
    private static boolean filterParams(String key) {
        if (key.equals("passport") || key.equals("ua") || key.equals("uid") || key.equals("plat") || key.equals("sver")) {
            return true;
        }
        return false;
    }

    /**
     * Whole-file path: one multipart POST to the request URL that holds every file part, the
     * filtered post params and the header params. It returns the raw response from execute, or
     * null when a Uri source could not be read.
     */
    @Nullable
    private static String uploadPic(LiteUploadRequest request, IUploadTaskListener listener, Application application, CronetService cronetService) {
        Request.Builder builder;
        LogUtils.e(TAG, "upload--> single:  任务下标=" + request.getIndex() + " 整张请求任务 id=" + Thread.currentThread().getId());
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        try {
            builderMultipartBodyPart(request, application, formBodyBuilder);
        } catch (IllegalStateException e) {
            return null;
        }
        if (!MapUtils.isEmpty(request.getPostParams())) {
            for (Map.Entry<String, String> entry : request.getPostParams().entrySet()) {
                if (filterParams(entry.getKey())) {
                    continue;
                }
                formBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        Headers headers = Headers.of(request.getHeaderParams());
        builder = new Request.Builder()
                .url(request.getUrl()).headers(headers).post(formBodyBuilder.build());
        String response = cronetService.execute(builder.build());
        return response;
    }

    /**
     * Builds a request that sends the post params as query parameters rather than as a form body.
     * It uses the request's retry count, and 2000 is passed to setRetryInterval.
     */
    private static Request getCronetRequest(LiteUploadRequest request) {
        com.common.sdk.net.connect.http.cronet.model.Headers headers = com.common.sdk.net.connect.http.cronet.model.Headers.of(request.getHeaderParams());
        Request.Builder builder = new Request.Builder()
                .url(request.getUrl())
                .headers(headers)
                .queryParams(request.getPostParams())
                .setMaxRetryTime(request.getRetryTime())
                .setRetryInterval(2000);
        return builder.build();
    }

    /**
     * Runs prepare, then part upload, then completion. It returns null when no uploadId is
     * obtained, when cancelled between phases, or when a part stops the loop without status
     * 11006, which restarts the flow instead while the request allows another restart; upload()
     * reports null as RESPONSE_ERROR.
     */
    public static String uploadPicSliced(LiteUploadRequest request, IUploadTaskListener listener, Application application, CronetService cronetService) throws Exception {
        LogUtils.e(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求任务分片大小 size=1024Kb");
        // prepareSlice also sets the requestId and uploadId on the request, and the later steps
        // read them from there.
        String uploadId = prepareSlice(request, cronetService);
        if (uploadId == null) {
            return null;
        }
        if (UploadPicManager.isCancel) {
            LogUtils.e(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求任务取消，Part 1结束 id=" + Thread.currentThread().getId());
            return null;
        }
        // A new list is made on each pass, so a restarted flow never carries part entries over
        // from the aborted pass.
        JSONArray partETagList = new JSONArray();
        boolean isBreak = uploadSlice(request, listener, application, cronetService, partETagList);
        if (isBreak) {
            // A cleared uploadId means a part got status 11006, so the sliced flow starts again
            // while the request allows another restart.
            if (request.getUploadId() == null && request.canRestartSlice()) {
                // The recursive call's result is returned as this call's result. The restart runs
                // prepareSlice again, and because the prepare model was removed from the cache,
                // that makes a fresh prepare call.
                return uploadPicSliced(request, listener, application, cronetService);
            }
            return null;
        }
        if (UploadPicManager.isCancel) {
            LogUtils.e(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求任务取消，Part 2结束 id=" + Thread.currentThread().getId());
            return null;
        }
        String sliceCompleteResult = sliceCompleted(request, cronetService, partETagList);
        LogUtils.i(TAG, "upload--> slice: 任务下标=" + request.getIndex() + " 分片请求全部完成数据 " + sliceCompleteResult + "id= " + Thread.currentThread().getId());

        String result = null;
        // handlerResult may itself restart the flow, so the result can come from a nested pass.
        result = handlerResult(request, listener, application, cronetService, sliceCompleteResult);
        return result;
    }

    /**
     * Returns null for a blank completion response. The status is read with fastjson's
     * getIntValue, which gives 0 when the field is absent. Any status other than 11003, 11005 and
     * 11006, including one other than 200, passes the raw string back unchanged, and upload
     * reports it as success.
     */
    private static String handlerResult(LiteUploadRequest request, IUploadTaskListener listener,
                                        Application application, CronetService cronetService,
                                        String sliceCompleteResult) throws Exception {
        String result;
        if (StringUtils.isBlank(sliceCompleteResult)) {
            return null;
        }
        int status = JSON.parseObject(sliceCompleteResult).getIntValue("status");
        // Statuses 11003, 11005 and 11006 drop the cached upload state and repeat the whole sliced
        // flow from the prepare step, as long as the request allows another restart. The
        // recursive result becomes this call's result.
        if ((status == 11003 || status == 11005 || status == 11006) && !request.canRestartSlice()) {
            return null;
        }
        // Each of the three branches logs its own message, removes the request's entry from
        // UploadIdCache and reruns the whole sliced flow.
        if (status == 11003) {
            LogUtils.e(TAG, "upload--> slice: 分片请求全部完成数据 error: 文件的md5不一致 id=" + Thread.currentThread().getId());
            UploadIdCache.getInstance().removeUploadCache(request);
            result = uploadPicSliced(request, listener, application, cronetService);
        } else if (status == 11005) {
            LogUtils.e(TAG, "upload--> slice: 分片请求全部完成数据 error: 分片文件的序号不一致 id=" + Thread.currentThread().getId());
            UploadIdCache.getInstance().removeUploadCache(request);
            result = uploadPicSliced(request, listener, application, cronetService);
        } else if (status == 11006) {
            LogUtils.e(TAG, "upload--> slice: 分片请求全部完成数据 error: 分片上传id已失效 id=" + Thread.currentThread().getId());
            UploadIdCache.getInstance().removeUploadCache(request);
            result = uploadPicSliced(request, listener, application, cronetService);
        } else {
            result = sliceCompleteResult;
        }
        return result;
    }


    /**
     * A null listener is allowed, so a caller may upload without callbacks.
     */
    private static void callbackSuccess(IUploadTaskListener listener, LiteUploadRequest request, String response) {
        if (listener != null) {
            listener.onUploadSuccessful(request, response);
        }
    }

    private static void callbackFail(IUploadTaskListener listener, LiteUploadRequest request, UploadPicError error) {
        if (listener != null) {
            listener.onUploadFailed(request, error);
        }
    }

    /**
     * Entry point. A null request, a blank URL or an empty file list fails at once with
     * REQUEST_ERROR, and the request is passed on as given, even when it is null. Exceptions
     * thrown by either upload path propagate to the caller instead of reaching the listener.
     */
    public static void upload(LiteUploadRequest request, IUploadTaskListener listener, Application application) throws Exception {
        if (request == null
                || StringUtils.isBlank(request.getUrl())
                || CollectionUtils.isEmpty(request.getUploadFiles())) {
            callbackFail(listener, request, UploadPicError.REQUEST_ERROR);
            return;
        }
        // The service is created on first use with this application context and reused afterwards.
        CronetService cronetService = getCronetService(application.getApplicationContext());
        String sucessResult = cacheHit(request, listener);
        if (StringUtils.isNotBlank(sucessResult)) {
            callbackSuccess(listener, request, sucessResult);
            return;
        }
        String response = null;
        // isNeedSliced picks the path. Both paths return the raw response string, or null on
        // failure.
        if (request.isNeedSliced()) {
            response = uploadPicSliced(request, listener, application, cronetService);
        } else {
            response = uploadPic(request, listener, application, cronetService);
        }
        // Only null counts as failure here. Any non-null string, whatever status it carries, goes
        // to onUploadSuccessful.
        if (response == null) {
            callbackFail(listener, request, UploadPicError.RESPONSE_ERROR);
        } else {
            callbackSuccess(listener, request, response);
        }
    }
}
