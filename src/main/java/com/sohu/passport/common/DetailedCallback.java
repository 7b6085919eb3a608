/*
 * Same shape as SimpleCallback, except onError receives ResultDetailException instead of
 * Exception.
 */
package com.sohu.passport.common;

import com.sohu.passport.exception.ResultDetailException;

/**
 * 失败时返回带详细错误码的异常的回调。
 */
public interface DetailedCallback<T> {
  void onSuccess(T data);
  void onError(ResultDetailException e);
}
