/*
 * Download task for a picture that reuses ApkDownloadTask with fixed constructor values. It adds
 * an optional explicit target file and uses the download path as its key.
 */
package com.sohu.ai.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.a.request.task.ApkDownloadTask;

import java.io.File;

public class DownloadPicInfo extends ApkDownloadTask {

    private String filePath;

    public DownloadPicInfo(String downloadPicPath, String filePath) {
        // Only the download path varies per instance; every other argument passed to the parent
        // constructor is constant.
        super(1100, 0L, "com.sohu.ai", 2, downloadPicPath, 5);
        this.filePath = filePath;
    }


    @Override
    public File getDownloadFilePath() {
        // A null or blank filePath falls back to the parent's default download location.
        if(StringUtils.isBlank(filePath)){
            return super.getDownloadFilePath();
        }

        return new File(filePath);
    }


    @Override
    public String getKey() {
        // Sets the inherited key to downloadPath on first use, so two tasks with the same path
        // share a key.
        if (key == null) {
            key = downloadPath;
        }
        return key;
    }
}
