package com.sohu.sohuupload.db.model;

/**
 * One uploaded part of a video upload (VideoUpload.uploadedPartNos).
 */
public class UploadedParts {
}
