package com.sohu.sohuvideo.sdk.android.download.model;

/**
 * Why a lite download failed.
 */
public enum LiteDownloadError {
    /** No connection or no response. */
    LITE_DOWNLOAD_ERROR_CONNECT,
    /** The server answered with status 400 or above. */
    LITE_DOWNLOAD_ERROR_SERVER,
    /** Reading the response failed. */
    LITE_DOWNLOAD_ERROR_READ,
    /** Writing the local file failed. */
    LITE_DOWNLOAD_ERROR_FILE
}
