package com.sohu.sohuvideo.sdk.android.user;

import com.sohu.sohuvideo.sdk.android.share.client.SsoClientType;

/**
 * Result of a third-party (SSO) authorisation.
 */
public interface ISsoListener {

    /** Called just before onSuccessSso while the login goes on. */
    void onLoadingSso(SsoClientType type);

    void onSuccessSso(SsoClientType type, String openId, String refreshToken, String accessToken, long expiresIn);

    /** error is null for a cancel or when no detail is known. */
    void onFailureSso(String msg, SsoAuthError error);
}
