package com.common.sdk.net.connect.http.cronet;

import com.common.sdk.net.connect.http.cronet.model.CacheControl;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a {@link CacheControl} into the request headers and cache switch of one request.
 */
public class CacheControlUtil {

    private final CacheControl cacheControl;

    public CacheControlUtil(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    /**
     * Headers that tell caches on the way what this request accepts.
     */
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (cacheControl == null) {
            return headers;
        }
        headers.put("Cache-Control", cacheControl.toString());
        if (cacheControl.noCache()) {
            headers.put("Pragma", "no-cache");
        }
        return headers;
    }

    /**
     * True when the local cache must not be used.
     */
    public boolean disableCache() {
        return cacheControl == null || cacheControl.noCache() || cacheControl.maxAgeSeconds() <= 0;
    }
}
