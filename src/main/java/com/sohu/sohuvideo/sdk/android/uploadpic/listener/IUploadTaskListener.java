/*
 * Per-request callback: success gives the server's response text, failure the UploadPicError
 * reason, each with the request it concerns.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic.listener;

import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicError;

/**
 * Outcome of the upload of one picture request.
 */
public interface IUploadTaskListener {

    void onUploadSuccessful(LiteUploadRequest request, String response);

    void onUploadFailed(LiteUploadRequest request, UploadPicError error);
}
