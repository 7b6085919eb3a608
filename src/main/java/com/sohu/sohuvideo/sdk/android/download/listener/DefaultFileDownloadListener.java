/*
 * Gives empty bodies for all five ILiteDownloadListener callbacks, so a subclass overrides only
 * what it handles; any event it leaves alone is dropped.
 */
package com.sohu.sohuvideo.sdk.android.download.listener;

import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;

/**
 * ILiteDownloadListener that ignores every event; subclasses override the ones they need.
 */
public abstract class DefaultFileDownloadListener implements ILiteDownloadListener {

    @Override
    public void onDownloadProgress(LiteDownloadRequest request, long completedBytes, long totalBytes) {
    }

    /**
     * LiteDownloadEngine calls this for every buffer it reads, before writing it, so keeping it
     * empty avoids per-chunk work.
     */
    @Override
    public void onSaveDownloadFile(LiteDownloadRequest request, long savedBytes, long totalBytes) {
    }

    @Override
    public void onDownloadComplete(LiteDownloadRequest request, long fileSize) {
    }

    @Override
    public void onDownloadFailed(LiteDownloadRequest request, LiteDownloadError error) {
    }

    @Override
    public void onDownloadCanceled(LiteDownloadRequest request) {
    }
}
