package com.sohu.sohuvideo.sdk.android.models;

/**
 * Base of the server response models: the status code and status text that fastjson fills from
 * the "status" and "statusText" keys.
 */
public class AbstractBaseModel {

    private int status;
    private String statusText;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
