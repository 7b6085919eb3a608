/*
 * Declares setup calls and two queries, one for a phone number with its operator and one for a
 * login token, whose outcomes arrive through a DetailedCallback.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.DetailedCallback;

public interface PassportSdkApi {
    void init(Context context);


    void prepare(Context context);

    /**
     * 获取手机号、运行商
     */
    void queryPhone(Context context, DetailedCallback<PhoneResult> callback);

    /**
     * 获取登录凭据
     */
    void queryToken(Context context, DetailedCallback<OperatorToken> callback);

}
