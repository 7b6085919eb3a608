/*
 * Kinds of request: first load, refresh, next page, or from cache.
 */
package com.sohu.ai.models.common;

public enum RequestType {
    REQUEST,
    REFRESH,
    LOAD_MORE,
    FROM_CACHE,
}
