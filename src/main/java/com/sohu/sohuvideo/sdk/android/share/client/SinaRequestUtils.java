/*
 * Builds network requests for two Sina Weibo API calls: fetching user info and revoking an OAuth
 * token. Each method returns null when a required argument is blank, so callers must check the
 * result before sending.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class SinaRequestUtils {

    private static final String USER_URL = "https://api.weibo.com/2/users/show.json";
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    /**
     * Returns a GET carrying source and access_token, or null unless both uid and the token are
     * non-blank.
     */
    public static Request getUserNick(String uid, String accessToken, String source) {
        if (StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(accessToken)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("source", source);
            params.put("access_token", accessToken);

            return SohuRequestBuilder.buildGetRequest(USER_URL, params);
        }
        return null;
    }

    /**
     * Returns a POST carrying the token to revoke it, or null when the token is blank.
     */
    public static Request postLogout(String accessToken) {
        if (StringUtils.isNotBlank(accessToken)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", accessToken);

            return SohuRequestBuilder.buildPostRequest(REVOKE_OAUTH_URL, params);
        }
        return null;
    }
}
