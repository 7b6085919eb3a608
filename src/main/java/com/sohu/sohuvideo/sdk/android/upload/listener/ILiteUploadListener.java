package com.sohu.sohuvideo.sdk.android.upload.listener;

import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadError;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;

/**
 * Outcome of one lite upload: exactly one of the two is called per request.
 */
public interface ILiteUploadListener {

    void onUploadComplete(LiteUploadRequest request, String responseContent);

    void onUploadFailed(LiteUploadRequest request, LiteUploadError liteUploadError);
}
