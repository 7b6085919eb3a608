package com.sohu.sohuvideo.sdk.android.cronet;

/**
 * Turns the body of a Cronet response into a result.
 */
public interface ICronetParser<T> {

    T parse(CronetResponse res, String content) throws Exception;
}
