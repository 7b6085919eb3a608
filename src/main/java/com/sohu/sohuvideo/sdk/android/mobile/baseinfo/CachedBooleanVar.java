package com.sohu.sohuvideo.sdk.android.mobile.baseinfo;

/**
 * A boolean that is read again once it is older than its expiry time.
 */
public class CachedBooleanVar {

    private long expiredTimeInMS;
    private long updateTime;
    private boolean hasValue;
    private boolean value;

    public CachedBooleanVar(long expiredTimeInMS) {
        this.expiredTimeInMS = expiredTimeInMS;
    }

    /** True when no value was set yet or the value is older than the expiry time. */
    public synchronized boolean isExpired() {
        return !hasValue || System.currentTimeMillis() - updateTime > expiredTimeInMS;
    }

    public synchronized void setValue(boolean value) {
        this.value = value;
        this.hasValue = true;
        this.updateTime = System.currentTimeMillis();
    }

    public synchronized boolean isValue() {
        return value;
    }

    public synchronized void setExpiredTimeInMS(long expiredTimeInMS) {
        this.expiredTimeInMS = expiredTimeInMS;
    }
}
