package com.sohu.sohuvideo.sdk.android.uploadpic.model;

/**
 * Data of one uploaded slice: the upload id it belongs to.
 */
public class UploadModel {

    private String uploadId;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    @Override
    public String toString() {
        return "UploadModel{uploadId='" + uploadId + "'}";
    }
}
