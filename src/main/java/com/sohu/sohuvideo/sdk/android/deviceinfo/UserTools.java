/*
 * Holds one shared UserTools that keeps a PassportModel between the passport SDK login and the app
 * login, and turns the passport SDK's web cookie answer into a Cookie for a listener.
 * setTemPassport stores the model, and getTemPassport and getTemToken read its two fields,
 * returning null while none is held. hasPassportData needs both fields. sendGetCookieRequest reads
 * the passport and token from SohuUserManager rather than from the held model, so the two paths
 * share no state.
 */
package com.sohu.sohuvideo.sdk.android.deviceinfo;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.passport.common.SimpleCallback;
import com.sohu.passport.core.beans.GetH5CookiesData;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuvideo.sdk.android.models.Cookie;
import com.sohu.sohuvideo.sdk.android.models.PassportModel;
import com.sohu.sohuvideo.sdk.android.user.IBaseListener;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

/**
 * Login helpers: the passport held between the passport SDK login and the app login, and the
 * request for the web login cookies.
 */
public class UserTools {

    private static final String TAG = "UserTools";

    /**
     * volatile lets the double-checked locking in getInstance hand out only a fully built
     * instance.
     */
    private static volatile UserTools sInstance;

    private PassportModel temPassport;

    private UserTools() {
    }

    public static UserTools getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each building one.
        if (sInstance == null) {
            synchronized (UserTools.class) {
                if (sInstance == null) {
                    sInstance = new UserTools();
                }
            }
        }
        return sInstance;
    }

    /** Keeps the passport until the app login finishes; null clears it. */
    public void setTemPassport(PassportModel passportModel) {
        this.temPassport = passportModel;
    }

    public String getTemPassport() {
        // Reading the field once into a local means a concurrent setTemPassport(null) between the
        // null check and the getter call cannot throw.
        PassportModel model = temPassport;
        return model == null ? null : model.getPassport();
    }

    public String getTemToken() {
        PassportModel model = temPassport;
        return model == null ? null : model.getAppSessionToken();
    }

    public boolean hasPassportData() {
        // Both must be non-blank: a model with a passport but an empty token gives false.
        return StringUtils.isNotBlank(getTemPassport()) && StringUtils.isNotBlank(getTemToken());
    }

    /**
     * Asks the passport SDK for the web login cookies of the logged-in user. The listener gets a
     * Cookie on success, or the status and message on failure (also when nobody is logged in).
     */
    public void sendGetCookieRequest(Context context, final IBaseListener listener, String appId) {
        String passport = SohuUserManager.getInstance().getPassport();
        String token = SohuUserManager.getInstance().getAuthToken();
        LogUtils.d(TAG, "sendGetCookieRequest: appId = " + appId + ", passport = " + passport);
        // With a missing passport or token the passport SDK is never called, and the listener gets
        // status -1.
        if (StringUtils.isBlank(passport) || StringUtils.isBlank(token)) {
            if (listener != null) {
                listener.onFailure(-1, "not logged in");
            }
            return;
        }
        PassportSDKUtil.getInstance().getH5CookiesAsync(context, passport, token, new SimpleCallback<GetH5CookiesData>() {
            @Override
            public void onSuccess(GetH5CookiesData data) {
                if (listener == null) {
                    return;
                }
                // A null answer reports -1 and ""; an unsuccessful answer or an empty payload
                // reports the SDK's own status and message.
                if (data == null || !data.isSuccessful() || data.getData() == null) {
                    listener.onFailure(data == null ? -1 : data.getStatus(), data == null ? "" : data.getMessage());
                    return;
                }
                GetH5CookiesData.PassportCookie passportCookie = data.getData();
                // Only four values are copied, so spinfo and spispsessionnfo stay null on this
                // Cookie.
                Cookie cookie = new Cookie();
                cookie.setPassport(passportCookie.passport);
                cookie.setPpinf(passportCookie.ppinf);
                cookie.setPprdig(passportCookie.pprdig);
                cookie.setPpsmu(passportCookie.ppsmu);
                listener.onSuccess(data.getStatus(), cookie);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.e(TAG, "sendGetCookieRequest failed", e);
                if (listener != null) {
                    // An exception maps to status -1 with its message, or "" when the exception
                    // itself is null.
                    listener.onFailure(-1, e == null ? "" : e.getMessage());
                }
            }
        });
    }
}
