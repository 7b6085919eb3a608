/*
 * Fresco reads get whenever it needs bitmap cache limits; only the total size depends on the
 * device, while entries are capped at 256 and the eviction queue and entry size are left
 * unbounded.
 */
package com.common.sdk.net.connect.fresco;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Bitmap memory cache sized from the app's memory class: 4 MB below 32 MB, 6 MB below 64 MB,
 * otherwise a quarter of it.
 */
public class MyDefaultBitmapMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    public MyDefaultBitmapMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ENTRIES, MAX_EVICTION_QUEUE_SIZE,
                MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE);
    }

    private int getMaxCacheSize() {
        // getMemoryClass is in megabytes; the long multiply avoids int overflow and min caps the
        // value, e.g. 512 MB gives 536870912 bytes.
        int maxMemory = (int) Math.min(activityManager.getMemoryClass() * 1024L * 1024L, Integer.MAX_VALUE);
        if (maxMemory < 32 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        } else if (maxMemory < 64 * 1024 * 1024) {
            return 6 * 1024 * 1024;
        } else {
            // Example: a 256 MB class gives a 64 MB cache.
            return maxMemory / 4;
        }
    }
}
