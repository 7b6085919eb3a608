package com.sohu.sohuvideo.sdk.android.download.listener;

import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;

/**
 * Progress and outcome of one lite download. A download ends with one of complete, failed or
 * canceled.
 */
public interface ILiteDownloadListener {

    void onDownloadProgress(LiteDownloadRequest request, long completedBytes, long totalBytes);

    /** Called as bytes are written to the file. */
    void onSaveDownloadFile(LiteDownloadRequest request, long savedBytes, long totalBytes);

    void onDownloadComplete(LiteDownloadRequest request, long fileSize);

    void onDownloadFailed(LiteDownloadRequest request, LiteDownloadError error);

    void onDownloadCanceled(LiteDownloadRequest request);
}
