/*
 * Holds the app's id, key and version, each set through a plain setter. validate() must pass
 * before the values are relied on, and toString() prints all three values as they are.
 */
package com.sohu.passport.core.beans;

import android.text.TextUtils;

public class AppMsgBean {
    private String appId;
    private String appKey;
    private String appVersion;

    /**
     * Fails fast with a RuntimeException when any field is null or empty, since TextUtils.isEmpty
     * covers both cases. Returning this lets a caller chain calls, e.g.
     * bean.validate().getAppKey().
     */
    public AppMsgBean validate() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appVersion))
            throw new RuntimeException("Please register your appId, appKey and appVersion first.");
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return "AppMsgBean(appId=" + getAppId() +
                ", appKey=" + getAppKey() +
                ", appVersion=" + getAppVersion() +
                ")";
    }
}
