/*
 * Holds the settings for one lightweight download: a url, a key that defaults to the url, a manage
 * flag, and timing limits for connect, read, retries, start time and overall deadline. A request's
 * identity rests on its url, so equals and hashCode agree. Two requests for the same non-blank url
 * therefore collide in hash-based collections.
 */
package com.sohu.sohuvideo.sdk.android.download.model;

import androidx.annotation.NonNull;

import com.android.sohu.sdk.common.toolbox.StringUtils;

public class LiteDownloadRequest {

    private String url;
    /**
     * setUrl fills this from the url whenever it is still null or blank, so it is non-null once a
     * non-null url has been set.
     */
    private String key; // 可不写 默认将url设成key
    private boolean manage = true;

    //时间控制参数设置
    private int connectTimeOut = 0; //连接时间
    private int readTimeOut = 0;    //读取超时
    private int maxRetryTime = 0;   //重试次数
    private long startTime = 0;    //开始请求时间
    private long totalTimeOut = 0; //请求结束的时限

    /**
     * 构造一个downloadtool请求
     */
    public LiteDownloadRequest(String url) {
        // Going through setUrl matters because key is still null at this point, so it takes the
        // url's value: new LiteDownloadRequest("u") has key "u".
        setUrl(url);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument or an object of another type returns false. Two requests with the same
        // non-blank url are equal; otherwise this falls back to identity.
        LiteDownloadRequest request = obj instanceof LiteDownloadRequest ? (LiteDownloadRequest) obj : null;
        if (request == null) {
            return false;
        }
        if (StringUtils.isNotBlank(url) && url.equals(request.url)) {
            return true;
        }
        return super.equals(obj);
    }

    /**
     * Uses the url's hash only when the url is non-blank, and the identity hash otherwise. This
     * matches the identity fallback in equals, so requests that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return StringUtils.isNotBlank(url) ? url.hashCode() : super.hashCode();
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public String getKey() {
        return key;
    }

    public int getMaxRetryTime() {
        return maxRetryTime;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTotalTimeOut() {
        return totalTimeOut;
    }

    public String getUrl() {
        return url;
    }

    public boolean isManage() {
        return manage;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setManage(boolean manage) {
        this.manage = manage;
    }

    public void setMaxRetryTime(int maxRetryTime) {
        this.maxRetryTime = maxRetryTime;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalTimeOut(long totalTimeOut) {
        this.totalTimeOut = totalTimeOut;
    }

    public void setUrl(String url) {
        this.url = url;
        // A key set earlier wins. After setKey("k"), setUrl("u") leaves key as "k"; only a null or
        // blank key is replaced by the new url.
        if (StringUtils.isBlank(key)) {
            key = url;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "[url=" + url + ", key=" + key + ", manage=" + manage + "]";
    }
}
