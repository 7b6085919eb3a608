/*
 * Callback receiving a SimpleResult once an operation reports back.
 */
package com.sohu.ai.models.common;

public interface ISimpleResult {

    void onResult(SimpleResult result);

}
