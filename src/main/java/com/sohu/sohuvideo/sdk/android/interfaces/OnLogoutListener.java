package com.sohu.sohuvideo.sdk.android.interfaces;

/**
 * Result of a logout.
 */
public interface OnLogoutListener {

    void onLogoutSuccess();

    void onLogoutFailed(String failMessage);
}
