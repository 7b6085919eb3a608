package com.sohu.sohuvideo.sdk.android.uploadpic.model;

/**
 * Data of the slice prepare step: the upload id and when it expires (epoch milliseconds).
 */
public class PrepareModel {

    private String uploadId;

    private long expiredTime;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    @Override
    public String toString() {
        return "PrepareModel{uploadId='" + uploadId + "', expiredTime=" + expiredTime + "}";
    }
}
