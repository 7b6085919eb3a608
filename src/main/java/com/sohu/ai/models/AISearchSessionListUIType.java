/*
 * Two row kinds for the session list, each paired with an int code, with getInstance mapping a
 * code back to its constant.
 */
package com.sohu.ai.models;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public enum AISearchSessionListUIType {
    SESSION_DATE(0),
    SESSION_CONTENT(1);

    private int value;

    AISearchSessionListUIType(int nValue) {
        this.value = nValue;
    }

    /**
     * Codes other than 0 and 1 are logged as errors and fall back to SESSION_CONTENT, for example
     * getInstance(5) returns SESSION_CONTENT, so it never returns null.
     */
    public static AISearchSessionListUIType getInstance(int nValue) {
        switch (nValue) {
            case 0:
                return SESSION_DATE;
            case 1:
                return SESSION_CONTENT;
            default:
                LogUtils.e("AISearchSessionListUIType", "dev-----getInstance()--未处理case = " + nValue);
                return SESSION_CONTENT;
        }
    }

    public int getValue() {
        return value;
    }
}
