package com.sohu.sohuvideo.sdk.android.uploadpic.listener;

import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicError;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicMessageModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadTimeOutModel;

import java.util.List;

/**
 * Outcome of a whole batch of picture uploads.
 */
public interface IUploadPicListener {

    /** One result per request, in request order. */
    void onUploadSuccess(List<UploadPicMessageModel> responseList);

    /** timeOutModel is set only when the batch timed out. */
    void onUploadFail(UploadPicError error, int errorStatus, String errorMessage, UploadTimeOutModel timeOutModel);

    void onUploadCancel();
}
