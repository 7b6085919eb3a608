package com.common.sdk.net.connect.http.model;

/**
 * Common values that go with every request (the device uid).
 */
public class AppBaseInfo {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
