package com.common.sdk.net.download.observer.callback;

import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.download.callback.error.CallbackEnum;

import java.util.List;

/**
 * Delivers an error of the given kind to one callback. The WithCode variant also passes the
 * numeric result code.
 */
public abstract interface CallbackDispatcher
{
  public abstract void onItemError(DownloadCallback callback, CallbackEnum callbackEnum, ApkDownloadTask task);

  public abstract void onItemErrorWithCode(DownloadCallback callback, int code, CallbackEnum callbackEnum, ApkDownloadTask task);

  public abstract void onListError(DownloadCallback callback, CallbackEnum callbackEnum, List<ApkDownloadTask> list);
}
