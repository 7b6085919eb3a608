package com.sohu.ai.control.http;

import com.android.sohu.sdk.common.toolbox.StringUtils;

public abstract class UrlUtils {

    /**
     * Drops one trailing slash from host and adds a leading slash to a non-blank path, so "h/" +
     * "p" gives "h/p".
     */
    public static String joinUrl(String host, String path) {

        String realHost = host;
        if (StringUtils.isNotBlank(realHost) && realHost.endsWith("/")) {
            realHost = realHost.substring(0, realHost.length() - 1);
        }

        String realPath = path;
        if (StringUtils.isNotBlank(realPath) && !realPath.startsWith("/")) {
            realPath = "/" + realPath;
        }

        return realHost + realPath;
    }

}
