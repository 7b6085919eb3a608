/*
 * Used for responses whose payload is ignored, so callers read only the result fields that the
 * superclass parses.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

public class DefaultData extends ApiResponse<String> implements Serializable {
    public DefaultData(String response) throws Exception {
        super(response);
        //用于获取status和message，data没有意义
        data = "";
    }
}
