package com.common.sdk.net.connect.http.center.tools;

/**
 * Names of the network layer's cache directories.
 */
public class CacheUtils {

    private static final String IMAGE_CACHE_NAME = "image_cache";

    /**
     * Directory name, under the app's files directory, of the image disk cache.
     */
    public static String getImageCacheName() {
        return IMAGE_CACHE_NAME;
    }
}
