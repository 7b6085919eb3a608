/*
 * Pulls the gid string out of a successful response into a PassportGid. The field stays null when
 * the request failed.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class GetGidData extends ApiResponse<GetGidData.PassportGid> implements Serializable {
    public GetGidData(String response) throws Exception {
        super(response);
        data = new PassportGid();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // gid is a required key: getString throws JSONException if it is absent.
                data.gid = jsonObj.getString("gid");
            }
        }
    }

    public static class PassportGid implements Serializable {
        public String gid;
    }
}
