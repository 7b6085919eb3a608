// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry).
// Keeps the app id, token and open id it is given. Login and share would hand over to the QQ app,
// which is not there: they end by calling the listener's onError with what they were handed.
// Results from the QQ app never arrive, so onActivityResultData handles nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** Error code reported when the QQ app that would take the request is absent. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static volatile boolean permissionGranted;

    private final String appId;
    private final Context context;
    private final String authorities;
    private String accessToken;
    private long expiresAt;
    private String openId;

    private Tencent(String appId, Context context, String authorities) {
        this.appId = appId;
        this.context = context;
        this.authorities = authorities;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context, null);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context, authorities);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Returns whether the result was one the SDK handled; with no QQ app there is none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener, "login, scope " + scope);
        return -1;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    /** expiresIn is in seconds from now. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQQ " + params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQzone " + params);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "publishToQzone " + params);
    }

    private void notInstalled(IUiListener listener, String request) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ app not available", "app " + appId + ": " + request));
        }
    }
}
