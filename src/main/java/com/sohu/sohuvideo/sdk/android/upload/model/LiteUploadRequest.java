/*
 * Holds everything one upload needs: the target URL, header and form parameters, the files to
 * send, timeouts, a cancel flag and the state of a sliced upload. Callers fill it through the
 * constructors, setters and add methods, and the upload code reads it back through getters.
 * isNeedSliced decides whether the single file should go through the prepare, slice and completed
 * URLs, and canRestartSlice counts restarts of that sliced flow against retryTime. The slice
 * fields uploadId, eTag, partSize and partNumber are only stored and returned here; nothing in
 * this class fills them itself.
 */
package com.sohu.sohuvideo.sdk.android.upload.model;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuvideo.sdk.android.uploadpic.constant.SliceConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 上传请求的model类
 */
public class LiteUploadRequest {

    private int index;

    /**
     * Also the limit for canRestartSlice; the default of 1 allows exactly one restart of the
     * sliced flow.
     */
    private int retryTime = 1;

    /**
     * Raised by every canRestartSlice call, including the one that returns false, and never reset
     * in this class.
     */
    private int sliceRestartTimes = 0; // 分片流程重新发起的次数

    private int connectTimeout = 0; // 连接超时时间

    private int readTimeout = 0; // 读取超时时间

    private int writeTimeout = 0; // 写入超时时间

    private int callTimeout = 0; // 整体调用超时时间

    private boolean canceled = false;

    // 切片相关的参数
    private String uploadId;
    private String fileKey;
    private String prepareUrl;
    private String sliceUrl;
    private String completedUrl;
    private String eTag;
    private long partSize;
    private int partNumber;
    /**
     * isNeedSliced multiplies this by 1024 to get bytes; the default 0 makes it fall back to
     * SliceConstant.MIN_CHUNK.
     */
    private int minChunk;// 分块大小，单位 KB
    private boolean isImageFragmentUpload; // 是否是图片的分块上传

    private String url;

    private Map<String, String> postParams;

    private Map<String, String> headerParams;

    private List<UploadFile> files;

    private long requestId;

    /**
     * With this constructor the prepare, slice and completed URLs stay null; the maps and file
     * list start empty so the add methods can be called at once.
     */
    public LiteUploadRequest(String url) {
        this.url = url;
        this.postParams = new HashMap<String, String>();
        this.headerParams = new HashMap<String, String>();
        this.files = new ArrayList<UploadFile>();
    }
    // Constructor for sliced upload request
    public LiteUploadRequest(String url, String prepareUrl, String sliceUrl, String completedUrl) {
        this.url = url;
        this.prepareUrl = prepareUrl;
        this.sliceUrl = sliceUrl;
        this.completedUrl = completedUrl;
        this.postParams = new HashMap<String, String>();
        this.headerParams = new HashMap<String, String>();
        this.files = new ArrayList<UploadFile>();
    }

    public void addHeaderParam(String key, String value) {
        // put replaces any earlier value stored under the same key.
        this.headerParams.put(key, value);
    }

    public void addHeaderParams(Map<String, String> headerParams) {
        if(headerParams != null) {
            // A null map is ignored; keys already present are overwritten by the new map's values.
            this.headerParams.putAll(headerParams);
        }
    }

    public void addPostParam(String key, String value){
        this.postParams.put(key, value);
    }

    public void addPostParams(Map<String, String> postParams){
        if(postParams != null){
            this.postParams.putAll(postParams);
        }
    }

    public void addUploadFile(UploadFile uploadFile){
        this.files.add(uploadFile);
    }

    public void addUploadFiles(List<UploadFile> uploadFiles){
        // An empty list leaves the file list unchanged.
        if(CollectionUtils.isEmpty(uploadFiles)){
            return;
        }
        files.addAll(uploadFiles);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public long getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes go straight into the request.
     */
    public Map<String, String> getPostParams() {
        return postParams;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public List<UploadFile> getUploadFiles() {
        return files;
    }

    public int getRetryTime() {
        return retryTime;
    }

    /**
     * Counts one restart of the sliced upload; true while the restarts stay within retryTime.
     */
    public boolean canRestartSlice() {
        // Post-increment compares the old count, then adds one: with retryTime 1, the first call
        // checks 0 < 1 and returns true, the second checks 1 < 1 and returns false. With retryTime
        // 0 it never returns true.
        return sliceRestartTimes++ < retryTime;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getPrepareUrl() {
        return prepareUrl;
    }

    public String getSliceUrl() {
        return sliceUrl;
    }

    public String getCompletedUrl() {
        return completedUrl;
    }

    public String geteTag() {
        return eTag;
    }

    public long getPartSize() {
        return partSize;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public boolean isNeedSliced() {
        // 指定账号不走切片上传
        if ("test-account@mail.example".equals(getPostParams().get("passport"))) {
            return false;
        }
        int chunk = SliceConstant.MIN_CHUNK;
        if (minChunk != 0) {
            // minChunk is in KB, so 512 gives 524288 bytes.
            chunk = minChunk * 1024;
        }
        // Slicing needs all three: the image fragment flag, exactly one file, and that file
        // strictly larger than chunk. With minChunk 512, a 524288-byte file is not sliced, while a
        // 524289-byte file is.
        return isImageFragmentUpload() && getUploadFiles().size() == 1 &&
                getUploadFiles().get(0).getBytes().length > chunk;
    }

    public void setImageFragmentUpload(boolean imageFragmentUpload) {
        // isNeedSliced returns false while this flag is unset.
        isImageFragmentUpload = imageFragmentUpload;
    }

    public boolean isImageFragmentUpload() {
        return isImageFragmentUpload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setPrepareUrl(String prepareUrl) {
        this.prepareUrl = prepareUrl;
    }

    public void setSliceUrl(String sliceUrl) {
        this.sliceUrl = sliceUrl;
    }

    public void setCompletedUrl(String completedUrl) {
        this.completedUrl = completedUrl;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public void setCallTimeout(int callTimeout) {
        this.callTimeout = callTimeout;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMinChunk() {
        return minChunk;
    }

    public void setMinChunk(int minChunk) {
        this.minChunk = minChunk;
    }
}
