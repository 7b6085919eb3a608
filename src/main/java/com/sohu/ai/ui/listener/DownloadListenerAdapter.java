/*
 * Turns the download callback interface into an adapter. Every event has an empty body except
 * onFinishedDownload, which stays abstract, so each subclass must supply the completion handler
 * and may override any other event it needs.
 */
package com.sohu.ai.ui.listener;

import java.util.List;

import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.download.observer.callback.DownloadCallback;

/**
 * 下载状态监听
 * (使用 public void onFinishedDownload) 方法实现下载完成后的回调，其他回调自选
 */

public abstract class DownloadListenerAdapter implements DownloadCallback {
    /**
     * Unlike the list callbacks below, this one takes List<ApkDownloadTask> rather than a wildcard
     * list, so it accepts no list typed to a subtype.
     */
    @Override
    public void initializationSuccess(List<ApkDownloadTask> list) {

    }

    public void didStartDownloadList(List<? extends ApkDownloadTask> list) {

    }

    @Override
    public void didPauseDownloadList(List<? extends ApkDownloadTask> list) {

    }

    @Override
    public void didStopDownloadList(List<? extends ApkDownloadTask> list) {

    }

    @Override
    public void waitStartDownloadList(List<? extends ApkDownloadTask> list) {

    }

    /**
     * Redeclared abstract, so a subclass that omits the completion handler fails to compile
     * instead of inheriting a no-op.
     */
    @Override
    public abstract void onFinishedDownload(ApkDownloadTask task);

    @Override
    public void onProgressDownload(ApkDownloadTask task) {

    }

    @Override
    public void waitStartDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void willStartDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void didStartDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void getNextDownloadInfo(ApkDownloadTask task) {

    }

    @Override
    public void willPauseDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void didPauseDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void willStopDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void didStopDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void willDeleteDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void didDeleteDownloadItem(ApkDownloadTask task) {

    }

    /**
     * By default a failure, including its errorStatus, is dropped; override this method to react
     * to a failed task.
     */
    @Override
    public void onFailedDownload(ApkDownloadTask task, int errorStatus) {

    }

    @Override
    public void didAddDownloadItem(ApkDownloadTask task) {

    }

    @Override
    public void didAddDownloadList(List<? extends ApkDownloadTask> list) {

    }

    @Override
    public void didDeleteDownloadList(List<? extends ApkDownloadTask> list) {

    }

    public void noNextDownload(boolean message) {

    }
}
