/*
 * Narrower counterpart of ILiteDownloadListener, with no save or cancel callback, and onComplete
 * carries no file size.
 */
package com.sohu.sohuvideo.sdk.android.download;

import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;

/**
 * Short listener of LiteDownloadManager.download: progress, then complete or error.
 */
public interface LiteDownloadListener {

    void onProgress(LiteDownloadRequest request, long downloadedBytes, long totalBytes);

    void onComplete(LiteDownloadRequest request);

    /**
     * error is one of the four LiteDownloadError kinds.
     */
    void onError(LiteDownloadRequest request, LiteDownloadError error);
}
