package com.common.sdk.net.connect.interfaces;

/**
 * Told about a task a full queue refused.
 */
public interface IQueueFull<T> {

    void queueFullWhenOffer(T task);
}
