package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.cronet.model.Response;

/**
 * Turns a response body into the result model. Throwing makes the request fail with a parse
 * error.
 */
public interface IResultParser {

    Object parse(Response response, String bodyStr) throws Exception;
}
