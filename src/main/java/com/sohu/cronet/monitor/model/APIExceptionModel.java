/*
 * Holds the name, status code, error text, URL, request parameters and response body of one API
 * call as a mutable bean, and fastjson writes its fields in a fixed key order.
 */
package com.sohu.cronet.monitor.model;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * fastjson emits keys in this order, so error comes before status in the JSON even though status
 * is declared first.
 */
@JSONType(orders = {"urlName", "error", "status", "urlString", "param", "response"})
public class APIExceptionModel {

    private String urlName;
    private int status;
    private String error;
    private String urlString;
    private String param;
    private String response;

    // Leaves param null. Use the six-argument constructor when the request parameters are known.
    public APIExceptionModel(String urlName, int status, String error, String urlString, String response) {
        this.urlName = urlName;
        this.status = status;
        this.error = error;
        this.urlString = urlString;
        this.response = response;
    }

    public APIExceptionModel(String urlName, int status, String error, String urlString, String param, String response) {
        this.urlName = urlName;
        this.status = status;
        this.error = error;
        this.urlString = urlString;
        this.param = param;
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public String getParam() {
        return param;
    }

    public String getResponse() {
        return response;
    }

    public int getStatus() {
        return status;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }
}
