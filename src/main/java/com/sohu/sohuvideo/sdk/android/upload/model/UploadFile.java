package com.sohu.sohuvideo.sdk.android.upload.model;

import android.net.Uri;

import java.io.File;

/**
 * One file part of an upload. The data comes from the first non-null source: uri, then file,
 * then bytes. fileKey is the multipart form name of the part.
 */
public class UploadFile {

    private String fileKey;

    private String fileName;

    private Uri uri;

    private File file;

    private byte[] bytes;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
