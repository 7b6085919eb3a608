/*
 * Single-method callback that receives one string result.
 */
package com.sohu.passport.sdk;

public interface StringCallback {
    void onResult(String result);
}
