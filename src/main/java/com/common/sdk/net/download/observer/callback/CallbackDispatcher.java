package com.common.sdk.net.download.observer.callback;

import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.download.callback.error.CallbackEnum;

import java.util.List;

/**
 * Delivers an event of the given kind to one callback. dispatchFailed also passes the numeric
 * result code.
 */
public abstract interface CallbackDispatcher
{
  public abstract void dispatchItem(DownloadCallback callback, CallbackEnum callbackEnum, ApkDownloadTask task);

  public abstract void dispatchFailed(DownloadCallback callback, int code, CallbackEnum callbackEnum, ApkDownloadTask task);

  public abstract void dispatchList(DownloadCallback callback, CallbackEnum callbackEnum, List<ApkDownloadTask> list);
}
