package com.sohu.sohuvideo.sdk.android.uploadpic.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries; adding one more drops the oldest.
 */
public class LimitedSizeMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public LimitedSizeMap(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
