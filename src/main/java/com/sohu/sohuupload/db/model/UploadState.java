package com.sohu.sohuupload.db.model;

/**
 * State of a video upload; a new upload starts in UPLOAD_STATE_INIT.
 */
public enum UploadState {
    UPLOAD_STATE_INIT
}
