/*
 * Wraps a value with an absolute deadline computed from a fixed duration; isExpired compares the
 * clock with that deadline, and refreshValueAndExpireTime swaps the value and restarts the same
 * duration from now.
 */
package com.sohu.ai.models.common;

/**
 * 有生命期的数据，重要作用在于判断数据是否在有效期之内
 */
public class ExpireableValue<T> {
    private long expireTimeInMs;

    private long expireTimeMillis;

    private T value;


    /**
     * @param expireTimeInMs 需要大于0，否则永不失效
     */
    public ExpireableValue(final T value, final long expireTimeInMs) {
        this.expireTimeInMs = expireTimeInMs;
        this.value = value;

        updateExpireTime();
    }

    private void updateExpireTime() {
        if (this.expireTimeInMs > 0) {
            this.expireTimeMillis = System.currentTimeMillis() + this.expireTimeInMs;
        } else {
            // A non-positive duration makes the deadline Long.MAX_VALUE, so isExpired never
            // returns true.
            this.expireTimeMillis = Long.MAX_VALUE;
        }
    }

    public T getValue() {
        return value;
    }


    /**
     * 数据是否已经失效了
     *
     * @return true:失效，false:还在有效期内
     */
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // Strict comparison: a 5000 ms value created at time t is still valid at exactly t+5000.
        return now > expireTimeMillis;
    }


    /**
     * @param value 更新后的数据
     */
    public void refreshValueAndExpireTime(final T value) {
        this.value = value;

        updateExpireTime();
    }

}
