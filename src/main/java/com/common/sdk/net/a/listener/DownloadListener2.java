/*
 * Callback contract through which a download reports its progress, changes of task state, and its
 * start.
 */
package com.common.sdk.net.a.listener;

import com.common.sdk.net.download.observer.callback.DownloadCallback;
import com.common.sdk.net.a.request.task.ApkDownloadTask;

public interface DownloadListener2 {

	void onProgress(DownloadCallback downloadInfo);

	void onStateChanged(ApkDownloadTask task);

	void onStart();
}
