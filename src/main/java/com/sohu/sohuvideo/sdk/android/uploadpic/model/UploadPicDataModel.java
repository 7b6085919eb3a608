package com.sohu.sohuvideo.sdk.android.uploadpic.model;

/**
 * Response of a picture upload; the picture's result is in data.
 */
public class UploadPicDataModel {

    private UploadPicMessageModel data;

    public UploadPicMessageModel getData() {
        return data;
    }

    public void setData(UploadPicMessageModel data) {
        this.data = data;
    }
}
