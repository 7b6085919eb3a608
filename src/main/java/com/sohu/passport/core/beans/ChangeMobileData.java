/*
 * Reads the two phone numbers, CreMob and SecMob, from a successful response into a ChangeMobile.
 * Otherwise both fields stay null.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

/**
 * 获取双手机号
 */
public class ChangeMobileData extends ApiResponse<ChangeMobileData.ChangeMobile> implements Serializable {
    public ChangeMobileData(String response) throws Exception {
        super(response);
        data = new ChangeMobile();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // The keys are case-sensitive here, and getString throws if either one is absent,
                // which fails the whole construction.
                data.creMobile = jsonObj.getString("CreMob");
                data.secMobile = jsonObj.getString("SecMob");
            }
        }
    }

    public static class ChangeMobile implements Serializable {
        public String creMobile;
        public String secMobile;
    }
}
