package com.sohu.sohuupload.db.model;

/**
 * One slice of a video upload, queued in VideoUpload's uploaded and waiting slice queues.
 */
public class UploadSliceRecord {
}
