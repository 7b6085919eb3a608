/*
 * Result wrapper for one request that also carries its typed payload.
 */
package com.sohu.ai.models.common;

public interface ISingleWrapResult<T> extends IWrapResult {
    T getData();
}
