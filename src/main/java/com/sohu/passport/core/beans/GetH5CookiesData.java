/*
 * Maps a successful response onto a passport and four cookie values, and names the cookie keys as
 * constants. The PassportCookie fields mirror the response keys, and the COOKIE_KEY constants give
 * the names those values are stored under.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class GetH5CookiesData extends ApiResponse<GetH5CookiesData.PassportCookie> implements Serializable {
    public GetH5CookiesData(String response) throws Exception {
        super(response);
        data = new PassportCookie();
        if (isSuccessful()) {
            if (jsonObj != null) {
                data.passport = jsonObj.getString("passport");
                data.ppinf = jsonObj.getString("ppinf");
                // Only ppok is optional, and it becomes an empty string when missing. The other
                // four keys throw JSONException if absent.
                data.ppok = jsonObj.optString("ppok");
                data.pprdig = jsonObj.getString("pprdig");
                data.ppsmu = jsonObj.getString("ppsmu");
            }
        }
    }

    public static class PassportCookie implements Serializable {
        public String passport;
        public String ppinf;
        public String ppok;
        public String pprdig;
        public String ppsmu;

        public static final String COOKIE_KEY_PPINF = "ppinf";
        public static final String COOKIE_KEY_PPOK = "ppok";
        public static final String COOKIE_KEY_PPSMU = "ppsmu";
        public static final String COOKIE_KEY_PPRDIG = "pprdig";
        /**
         * These two names have no matching field in PassportCookie, so this constructor never
         * fills a value for them.
         */
        public static final String COOKIE_KEY_GID = "gidinf";
        public static final String COOKIE_KEY_SSTOKEN = "sstoken";
    }
}
