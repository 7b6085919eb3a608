/*
 * Parses a response into two flags telling whether the main and the auxiliary phone are bound. A
 * failed response still yields a BindMobile, with both flags false.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class BindMobileData extends ApiResponse<BindMobileData.BindMobile> implements Serializable {
    public BindMobileData(String response) throws Exception {
        super(response);
        data = new BindMobile();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // getBoolean throws JSONException when a key is missing or is not a boolean, and
                // the constructor passes that exception on.
                data.bindCre = jsonObj.getBoolean("bindCre");
                data.bindSec = jsonObj.getBoolean("bindSec");
            }
        }
    }

    public static class BindMobile implements Serializable {
        public boolean bindCre;//主手机是否绑定
        public boolean bindSec;//辅助手机是否绑定
    }
}
