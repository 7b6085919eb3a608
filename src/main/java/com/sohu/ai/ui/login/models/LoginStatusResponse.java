/*
 * Adds an integer code, read through getCode, to the common status-text response.
 */
package com.sohu.ai.ui.login.models;

import com.sohu.ai.models.CommonResponseStatusText;

public class LoginStatusResponse extends CommonResponseStatusText {
    private int code;

    public int getCode() {
        return code;
    }
}
