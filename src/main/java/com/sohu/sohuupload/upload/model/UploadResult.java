package com.sohu.sohuupload.upload.model;

/**
 * Result of a finished video upload (VideoUpload.uploadResult).
 */
public class UploadResult {
}
