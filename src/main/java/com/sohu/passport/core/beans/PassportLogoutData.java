/*
 * Reads expireTime and optToken from a successful logout response into a PassportLogoutBean. After
 * a failed call both fields remain null.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class PassportLogoutData extends ApiResponse<PassportLogoutData.PassportLogoutBean> implements Serializable {
    public PassportLogoutData(String response) throws Exception {
        super(response);
        data = new PassportLogoutBean();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // Both keys go through getString, so if either one is missing the constructor
                // throws and the instance is never built.
                data.expireTime = jsonObj.getString("expireTime");
                data.optToken = jsonObj.getString("optToken");
            }
        }
    }

    public static class PassportLogoutBean implements Serializable {
        public String expireTime;
        public String optToken;
    }
}
