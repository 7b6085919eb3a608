package com.common.sdk.net.connect.http.cronet.model;

/**
 * Cache policy of a cronet-model request: either always go to the network, or accept a cached
 * answer up to a given age.
 */
public final class CacheControl {

    /**
     * Never use a cached answer.
     */
    public static final CacheControl FORCE_NETWORK = new CacheControl(true, -1);

    private final boolean noCache;
    private final int maxAgeSeconds;

    private CacheControl(boolean noCache, int maxAgeSeconds) {
        this.noCache = noCache;
        this.maxAgeSeconds = maxAgeSeconds;
    }

    /**
     * Accept a cached answer no older than the given number of seconds.
     */
    public static CacheControl maxAge(int seconds) {
        return new CacheControl(false, seconds);
    }

    public boolean noCache() {
        return noCache;
    }

    public int maxAgeSeconds() {
        return maxAgeSeconds;
    }

    @Override
    public String toString() {
        return noCache ? "no-cache" : "max-age=" + maxAgeSeconds;
    }
}
