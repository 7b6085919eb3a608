/*
 * Reads avator, mobile, nick and two flags from a successful user-info response into a Userinfo.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class UserinfoData extends ApiResponse<UserinfoData.Userinfo> implements Serializable {
    public UserinfoData(String response) throws Exception {
        super(response);
        data = new Userinfo();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // avator, mobile, nick and otherType are required and throw if missing. isvip
                // defaults to false.
                data.avator = jsonObj.getString("avator");
                data.mobile = jsonObj.getString("mobile");
                data.nick = jsonObj.getString("nick");
                data.otherType = jsonObj.getBoolean("otherType");
                data.isvip = jsonObj.optBoolean("isvip");
            }
        }
    }

    public static class Userinfo implements Serializable {
        public String avator;
        public String mobile;
        public String nick;
        /**
         * The boxed Booleans stay null after a failed response, unlike primitive fields, which
         * would read false.
         */
        public Boolean otherType;
        public Boolean isvip;
    }
}
