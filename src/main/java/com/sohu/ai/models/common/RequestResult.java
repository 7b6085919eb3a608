/*
 * Outcomes a request can report: success, empty, failure or cancellation.
 */
package com.sohu.ai.models.common;

public enum RequestResult {
    SUCCESS,
    EMPTY,
    FAIL,
    CANCEL
}
