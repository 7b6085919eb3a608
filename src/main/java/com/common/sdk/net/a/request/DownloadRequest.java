/*
 * Wraps one ApkDownloadTask as a DaylilyRequest that downloads a file, reading its URL, target
 * file and status from the task. Requests compare by the task's request start time, so
 * earlier-created tasks sort first in any ordered queue. A DownloadRetryPolicy is created on first
 * request and then reused.
 */
package com.common.sdk.net.a.request;

import com.common.sdk.net.connect.http.DaylilyRequest;
import com.common.sdk.net.connect.http.RetryPolicy;
import com.common.sdk.net.download.task.DownloadRetryPolicy;
import com.common.sdk.net.a.request.task.ApkDownloadTask;

import java.io.File;

public class DownloadRequest extends DaylilyRequest implements Comparable<DownloadRequest> {

    private ApkDownloadTask task;

    private RetryPolicy retryPolicy;


    public DownloadRequest(ApkDownloadTask task) {
        // With no URL given, the task's own downloadPath is used as the request URL, at priority
        // 0.
        this(task, task.getDownloadPath());
    }

    public DownloadRequest(ApkDownloadTask task, String url) {
        this(task, url, 0);
    }

    public DownloadRequest(ApkDownloadTask task, String url, int priority) {
        super(url, priority);
        this.task = task;
    }

    @Override
    public int compareTo(DownloadRequest another) {
        // Both times are stamped when the task is built. For example, 1000 against 2000 gives -1,
        // so the older request sorts first, and equal times give 0.
        long thisTime = getTask().getRequestStartTime();
        long otherTime = another.getTask().getRequestStartTime();
        return thisTime < otherTime ? -1 : (thisTime == otherTime ? 0 : 1);
    }

    @Override
    public boolean isFileDownload() {
        return true;
    }

    public File getDownloadFile() {
        return task.getDownloadFilePath();
    }

    public ApkDownloadTask getTask() {
        return task;
    }

    public boolean isDownloading() {
        // This is true once any downloaded bytes have been recorded on the task, whatever its
        // state.
        return task.isDownloadingDBState();
    }

    public boolean hasDownloadedFile() {
        return task.isHasSDFile();
    }

    @Override
    public RetryPolicy getRetryPolicy() {

        // The policy is built on the first call and reused afterwards, so retry counters persist
        // across attempts of this request.
        if (retryPolicy == null) {
            retryPolicy = new DownloadRetryPolicy();
        }
        return retryPolicy;
    }

    @Override
    public String toString() {
        // This reports only the class name and identity hash, not the task.
        return DownloadRequest.class.getName() + "@" + Integer.toHexString(hashCode());
    }

}
