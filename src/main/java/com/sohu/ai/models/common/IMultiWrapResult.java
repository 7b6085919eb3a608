/*
 * Result of a grouped request, exposing every member request's outcome.
 */
package com.sohu.ai.models.common;

public interface IMultiWrapResult extends IWrapResult {
    RequestResult[] getAllRequestResults();
}
