package com.sohu.sohuvideo.sdk.android.uploadpic.model;

/**
 * Why a picture upload failed.
 */
public enum UploadPicError {
    /** The request is null or has no url or files. */
    REQUEST_ERROR,
    /** No usable response came back. */
    RESPONSE_ERROR,
    /** The wait timed out or was interrupted. */
    EXCEPTION_ERROR
}
