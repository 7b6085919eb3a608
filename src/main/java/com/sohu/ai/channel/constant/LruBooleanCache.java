/*
 * Shares one static LRU cache of up to 1000 string-to-boolean entries.
 */
package com.sohu.ai.channel.constant;

import android.util.LruCache;

/**
 * 用来存key 对应boolean 值
 * */
public class LruBooleanCache {
    public static LruCache<String, Boolean> cache = new LruCache<>(1000);
}
