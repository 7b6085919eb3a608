package com.sohu.sohuvideo.sdk.android.share.client;

/**
 * The third-party account an SSO login went through.
 */
public enum SsoClientType {
    CLIENT_SINA,
    CLIENT_QQ
}
