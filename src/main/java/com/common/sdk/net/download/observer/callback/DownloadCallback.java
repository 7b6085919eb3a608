/*
 * Listener interface for download events. It has paired will and did calls around adding,
 * deleting, pausing, starting and stopping a task, and list forms for batches. It also has calls
 * for waiting, progress, finishing, failure, the next task and initial loading. CallbackDispatcher
 * delivers each event to one instance by its CallbackEnum kind, with a numeric code for failures.
 */
package com.common.sdk.net.download.observer.callback;

import com.common.sdk.net.a.request.task.ApkDownloadTask;

import java.util.List;

public interface DownloadCallback
{
  public abstract void didAddDownloadItem(ApkDownloadTask task);

  public abstract void didAddDownloadList(List<? extends ApkDownloadTask> tasks);

  public abstract void didDeleteDownloadItem(ApkDownloadTask task);

  public abstract void didDeleteDownloadList(List<? extends ApkDownloadTask> tasks);

  public abstract void didPauseDownloadItem(ApkDownloadTask task);

  public abstract void didPauseDownloadList(List<? extends ApkDownloadTask> tasks);

  public abstract void didStartDownloadItem(ApkDownloadTask task);

  public abstract void didStopDownloadItem(ApkDownloadTask task);

  public abstract void didStopDownloadList(List<? extends ApkDownloadTask> tasks);

  public abstract void getNextDownloadInfo(ApkDownloadTask task);

  public abstract void initializationSuccess(List<ApkDownloadTask> tasks);

  /**
   * code is the numeric result that the failure was dispatched with.
   */
  public abstract void onFailedDownload(ApkDownloadTask task, int code);

  public abstract void onFinishedDownload(ApkDownloadTask task);

  public abstract void onProgressDownload(ApkDownloadTask task);

  public abstract void waitStartDownloadItem(ApkDownloadTask task);

  public abstract void waitStartDownloadList(List<? extends ApkDownloadTask> tasks);

  public abstract void willDeleteDownloadItem(ApkDownloadTask task);

  public abstract void willPauseDownloadItem(ApkDownloadTask task);

  public abstract void willStartDownloadItem(ApkDownloadTask task);

  public abstract void willStopDownloadItem(ApkDownloadTask task);
}
