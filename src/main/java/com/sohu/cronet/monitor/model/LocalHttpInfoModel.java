/*
 * Wraps a RequestLog with a creation time and a local id. The one-argument constructor takes the
 * time from the log's end time and leaves the id at -1, while the three-argument one sets all
 * three.
 */
package com.sohu.cronet.monitor.model;

import com.sohu.cronet.monitor.proto.RequestLog;

public class LocalHttpInfoModel {

    /**
     * Stays -1 unless it is set by the three-argument constructor or by setId.
     */
    private int id = -1;

    private long createTime;

    private RequestLog httpInfo;

    public LocalHttpInfoModel(RequestLog httpInfo) {
        // Dereferences httpInfo, so this constructor throws NullPointerException on a null log.
        this.createTime = httpInfo.getEndTime();
        this.httpInfo = httpInfo;
    }

    public LocalHttpInfoModel(int id, long createTime, RequestLog httpInfo) {
        this.id = id;
        this.createTime = createTime;
        this.httpInfo = httpInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public RequestLog getHttpInfo() {
        return httpInfo;
    }

    /**
     * Counts the log's request entries and returns 0 when no log is held, which is possible
     * through setHttpInfo(null) or the three-argument constructor.
     */
    public long getHttpInfoSize() {
        if (httpInfo == null) {
            return 0;
        }
        return httpInfo.getRequestsCount();
    }

    public int getId() {
        return id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHttpInfo(RequestLog httpInfo) {
        this.httpInfo = httpInfo;
    }

    public void setId(int id) {
        this.id = id;
    }
}
