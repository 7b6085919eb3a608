/*
 * Callbacks for a login attempt: failures by login type or error code, a passport on success, a
 * plain success flag, and a picture captcha bitmap.
 */
package com.sohu.ai.ui.login;

import android.graphics.Bitmap;

import com.sohu.sohuvideo.sdk.android.models.PassportModel;

/**
 * LoginResultListener: 登录回调，有图片验证码的结果回调
 */
public interface LoginResultListener {

    void onFailureCode(int loginType, String msg, LoginParams loginParams);

    void onSuccessPassport(PassportModel passportModel, LoginParams loginParams);

    void onSuccessMsg(boolean loginSuccess);

    void onSuccessPic(Bitmap bitmap);

    void onFailureMsg(int errorCode,String errorMsg);

}
