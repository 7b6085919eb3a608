package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * Version check response; data stays null unless the server sends it.
 */
public class VersionData extends AbstractBaseModel {

    private Version data;

    public Version getData() {
        return data;
    }

    public void setData(Version data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "VersionData{" +
                "data=" + data +
                '}';
    }
}
