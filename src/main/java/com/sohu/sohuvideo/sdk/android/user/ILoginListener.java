package com.sohu.sohuvideo.sdk.android.user;

import android.graphics.Bitmap;

import com.sohu.sohuvideo.models.SohuUser;

/**
 * Results of the login steps: picture captcha, SMS code, login and registration.
 */
public interface ILoginListener {

    void onCheckPicReturn(int code, boolean isFromWeb, String url);

    void onSuccessLogin(int code, SohuUser user, String msg);

    void onFailureLogin(int errorCode, String errorMsg, SohuUser user);

    void onFailureMsg(int errorCode, String errorMsg);

    void onSuccessMsg(boolean success);

    void onSuccessPic(Bitmap bitmap);

    void onSuccessRegist();
}
