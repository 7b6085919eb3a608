/*
 * Result callback: onSuccess gets the data, onError gets a plain Exception.
 */
package com.sohu.passport.common;

/**
 * 异步请求结果回调。
 */
public interface SimpleCallback<T> {
  void onSuccess(T data);
  void onError(Exception e);
}
