package com.sohu.sohuvideo.sdk.android.mobile.baseinfo;

/**
 * A value that is read again once it is older than its expiry time.
 */
public class CachedObjectVar<T> {

    private final long expiredTimeInMS;
    private long updateTime;
    private boolean hasValue;
    private T value;

    public CachedObjectVar(long expiredTimeInMS) {
        this.expiredTimeInMS = expiredTimeInMS;
    }

    /** True when no value was set yet or the value is older than the expiry time. */
    public synchronized boolean isExpired() {
        return !hasValue || System.currentTimeMillis() - updateTime > expiredTimeInMS;
    }

    public synchronized void setValue(T value) {
        this.value = value;
        this.hasValue = true;
        this.updateTime = System.currentTimeMillis();
    }

    /** null until a value is set. */
    public synchronized T getValue() {
        return value;
    }
}
