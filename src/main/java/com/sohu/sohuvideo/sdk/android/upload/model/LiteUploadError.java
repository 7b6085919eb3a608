package com.sohu.sohuvideo.sdk.android.upload.model;

/**
 * Why a lite upload failed.
 */
public enum LiteUploadError {
    /** The request has no url or no usable file. */
    LITE_UPLOAD_ERROR_FILE,
    /** The request was sent but no response body came back. */
    LITE_UPLOAD_ERROR_NET_IO
}
