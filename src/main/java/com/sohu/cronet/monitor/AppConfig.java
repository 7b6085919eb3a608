/*
 * Singleton holding the monitor's settings and an in-memory queue of finished requests.
 * handleRequestInfo appends a request with its type byte and evicts the oldest entries once the
 * estimated bytes pass cacheSize. getCurrentInfo, called as the InspectCallback, turns the whole
 * queue into one RequestLog and empties it; takeRecords empties it as a list. The queue methods
 * are synchronized on the instance, so recording and draining never interleave; the setting
 * getters and setters are not synchronized.
 */
package com.sohu.cronet.monitor;

import android.content.Context;

import android.net.Uri;

import com.sohu.cronet.monitor.core.UploadInfoListener;
import com.sohu.cronet.monitor.inspect.InspectCallback;
import com.sohu.cronet.monitor.model.RequestInfo;
import com.sohu.cronet.monitor.proto.HttpItem;
import com.sohu.cronet.monitor.proto.RequestLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings of the network monitor and the requests it has recorded. Requests are kept in memory,
 * oldest dropped first, within the cache size, until InspectManager's loop takes them as one log.
 */
public class AppConfig implements InspectCallback {

    /**
     * Set once {@code MonitorManager.init} gave a context; nothing is recorded before that.
     */
    public static volatile boolean initialized;

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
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

    /**
     * records and recordTypes are parallel lists: each add and each removal touches both at the
     * same end, so the n-th type belongs to the n-th request. recordedSize is the sum of
     * estimatedSize over records.
     */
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
        // Responses whose content type begins with image/ are dropped unless checkImage is set; a
        // null content type is kept.
        if (!checkImage && info.contentType != null && info.contentType.startsWith("image/")) {
            return;
        }
        records.addLast(info);
        recordTypes.addLast(type);
        recordedSize += info.estimatedSize();
        // A cacheSize of 0 or less turns the limit off, and the newest record is always kept even
        // if it is larger than the cache. Example: with cacheSize 1000 and records of 400 and 400,
        // adding 500 gives a total of 1300, which exceeds 1000. The 400 at the head is removed,
        // leaving 900, and the loop stops.
        while (cacheSize > 0 && recordedSize > cacheSize && records.size() > 1) {
            recordedSize -= records.removeFirst().estimatedSize();
            recordTypes.removeFirst();
        }
    }

    /**
     * Hands out the recorded requests and forgets them.
     */
    public synchronized List<RequestInfo> takeRecords() {
        // Copied before clearing so the caller's list is not emptied along with the queue.
        List<RequestInfo> result = new ArrayList<>(records);
        records.clear();
        recordTypes.clear();
        recordedSize = 0;
        return result;
    }

    /**
     * Nothing is held back from an earlier loop.
     */
    @Override
    public RequestLog getPreviousInfo() {
        return null;
    }

    /**
     * The requests recorded since the last loop as one log (one item each, its flag the record
     * type), ending now; null when none. The records are forgotten.
     */
    @Override
    public synchronized RequestLog getCurrentInfo() {
        if (records.isEmpty()) {
            return null;
        }
        RequestLog.Builder log = RequestLog.newBuilder();
        // Becomes the earliest nonzero callStart; stays 0 when no record has one.
        long start = 0;
        Iterator<Byte> types = recordTypes.iterator();
        for (RequestInfo info : records) {
            String url = info.url != null ? info.url : "";
            // getHost returns null for a URL without an authority, such as the empty string used
            // in place of a null url.
            String host = Uri.parse(url).getHost();
            log.addRequests(HttpItem.newBuilder()
                    .setUrl(url)
                    .setHost(host != null ? host : "")
                    .setIp(info.hostAddress != null ? info.hostAddress : "")
                    .setProtocol(info.protocol != null ? info.protocol : "")
                    .setMethod(info.method != null ? info.method : "")
                    .setFlag(types.next())
                    .setSize(info.receivedByteCount)
                    .setStartTime(info.callStart)
                    .setEndTime(info.callEnd));
            // Example: callStarts of 0, 500 and 300 give a start of 300, since the zero is
            // skipped.
            if (info.callStart > 0 && (start == 0 || info.callStart < start)) {
                start = info.callStart;
            }
        }
        log.setStartTime(start).setEndTime(System.currentTimeMillis());
        if (userId != null) {
            log.setUid(userId);
        }
        // Empties the queue inside the same lock. The synchronized call re-enters, so no request
        // can be recorded between building the log and clearing the queue.
        takeRecords();
        return log.build();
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
