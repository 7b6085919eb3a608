package com.sohu.sohuvideo.sdk.android.uploadpic.model;

/**
 * Result of one uploaded picture: its url (blank while not uploaded).
 */
public class UploadPicMessageModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
