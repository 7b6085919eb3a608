package com.sohu.cronet.monitor;

import android.content.Context;

import com.sohu.cronet.monitor.core.UploadInfoListener;
import com.sohu.cronet.monitor.model.RequestInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings of the network monitor and the requests it has recorded. Requests are kept in memory,
 * oldest dropped first, within the cache size.
 */
public class AppConfig {

    /**
     * Set once {@code MonitorManager.init} gave a context; nothing is recorded before that.
     */
    public static volatile boolean initialized;

    private static final AppConfig INSTANCE = new AppConfig();

    private Context appContext;
    private String userId;
    private String appVersion;
    private String partnerNo;
    private String passport;
    private boolean debug;
    private boolean openMonitor;
    private int truncateLength;
    private boolean checkImage;
    private int cacheSize;
    private UploadInfoListener uploadInfoListener;

    private final LinkedList<RequestInfo> records = new LinkedList<>();
    private final LinkedList<Byte> recordTypes = new LinkedList<>();
    private int recordedSize;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Records a finished request of the given type (1 = OkHttp) when monitoring is on.
     */
    public synchronized void handleRequestInfo(RequestInfo info, byte type, long time) {
        if (!initialized || !openMonitor || info == null) {
            return;
        }
        if (!checkImage && info.contentType != null && info.contentType.startsWith("image/")) {
            return;
        }
        records.addLast(info);
        recordTypes.addLast(type);
        recordedSize += info.estimatedSize();
        while (cacheSize > 0 && recordedSize > cacheSize && records.size() > 1) {
            recordedSize -= records.removeFirst().estimatedSize();
            recordTypes.removeFirst();
        }
    }

    /**
     * Hands out the recorded requests and forgets them.
     */
    public synchronized List<RequestInfo> takeRecords() {
        List<RequestInfo> result = new ArrayList<>(records);
        records.clear();
        recordTypes.clear();
        recordedSize = 0;
        return result;
    }

    public synchronized int getRecordCount() {
        return records.size();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPartnerNo() {
        return partnerNo;
    }

    public void setPartnerNo(String partnerNo) {
        this.partnerNo = partnerNo;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isOpenMonitor() {
        return openMonitor;
    }

    public void setOpenMonitor(boolean openMonitor) {
        this.openMonitor = openMonitor;
    }

    public int getTruncateLength() {
        return truncateLength;
    }

    public void setTruncateLength(int truncateLength) {
        this.truncateLength = truncateLength;
    }

    public boolean isCheckImage() {
        return checkImage;
    }

    public void setCheckImage(boolean checkImage) {
        this.checkImage = checkImage;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public UploadInfoListener getUploadInfoListener() {
        return uploadInfoListener;
    }

    public void setUploadInfoListener(UploadInfoListener uploadInfoListener) {
        this.uploadInfoListener = uploadInfoListener;
    }
}
