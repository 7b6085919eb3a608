/*
 * Record of one simple download: its database id, source url, local path, finished flag, download
 * time and file size, with plain getters and setters. Equality matches on either id or url, so the
 * same download found by either value counts as one.
 */
package com.sohu.sohuvideo.sdk.android.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;

public class LiteDownload {

    private Long id;
    private String url;
    private String downloadPath;
    private boolean finished;
    private long downloadTime;
    private long fileSize;

    public LiteDownload() {
    }

    public LiteDownload(Long id, String url, String downloadPath, boolean finished, long downloadTime, long fileSize) {
        this.id = id;
        this.url = url;
        this.downloadPath = downloadPath;
        this.finished = finished;
        this.downloadTime = downloadTime;
        this.fileSize = fileSize;
    }

    /**
     * Leaves id null, so equality for such an object can only come from the url.
     */
    public LiteDownload(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        LiteDownload download = (LiteDownload) obj;
        if (download == null) {
            return false;
        }

        // True when both ids are the same non-null value, or when the url is non-blank and equal.
        // For example, objects with ids 3 and null but the same url are equal.
        if ((id != null && id.equals(download.id))
                || (StringUtils.isNotBlank(url) && url.equals(download.url))) {
            return true;
        }

        return super.equals(obj);
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Returns the same field as isFinished.
     */
    public boolean getFinished() {
        return finished;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
