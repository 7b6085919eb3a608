/*
 * Collects the account's two phone numbers and the wxNick value from a successful response. Every
 * key is optional.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class SecurityInfoData extends ApiResponse<SecurityInfoData.PassportSecurityInfo> implements Serializable {
    public SecurityInfoData(String response) throws Exception {
        super(response);
        data = new PassportSecurityInfo();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // optString turns missing keys into empty strings, whereas a failed response
                // leaves all three fields null.
                data.creMobile = jsonObj.optString("creMobile");
                data.secMobile = jsonObj.optString("secMobile");
                data.wxNick = jsonObj.optString("wxNick");
            }
        }
    }

    public static class PassportSecurityInfo implements Serializable {
        public String creMobile;
        public String secMobile;
        public String wxNick;
    }
}
