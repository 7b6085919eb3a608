/*
 * Extracts the account passport and the auxiliary phone number from a successful forgot-password
 * response. On failure both fields stay null.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

/**
 * 应用于忘记密码
 */
public class ForgetPwdData extends ApiResponse<ForgetPwdData.ForgetPwd> implements Serializable {
    public ForgetPwdData(String response) throws Exception {
        super(response);
        data = new ForgetPwd();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // getString makes both keys mandatory: a successful response lacking either one
                // throws from the constructor.
                data.passport = jsonObj.getString("passport");
                data.secMobile = jsonObj.getString("SecMob");
            }
        }
    }

    public static class ForgetPwd implements Serializable {
        public String passport;
        public String secMobile;
    }
}
