package com.sohu.sohuvideo.sdk.android.statistic;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;
import com.sohu.sohuvideo.sdk.android.net.StatisticFlowSizeCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends statistic logs one at a time on its own thread. A log is first stored in the statistic
 * table (marked sending), then queued; a sent log is deleted from the table, a failed one is marked
 * failed so that StatisticManager sends it again later. Sending can be paused for a short time
 * (while the home page starts).
 */
public class LogSender {

    private static final String TAG = "LogSender";
    private static final int TIMEOUT_MS = 15 * 1000;
    /** How long pauseSendingLog holds the queue. */
    private static final long PAUSE_TIME_MS = 3 * 1000;

    private static volatile LogSender sInstance;

    private final Context context;
    private final BlockingQueue<StatisticItem> sendQueue = new LinkedBlockingQueue<>();
    private final Object pauseLock = new Object();
    private volatile long pauseUntil;

    private LogSender(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendLoop();
            }
        }, "statistic-log-sender");
        thread.setDaemon(true);
        thread.start();
    }

    /** Creates the sender once; later calls do nothing. */
    public static void initialize(Context context) {
        if (sInstance == null) {
            synchronized (LogSender.class) {
                if (sInstance == null) {
                    sInstance = new LogSender(context);
                }
            }
        }
    }

    /** The sender; made without a context (no database) if initialize has not run yet. */
    public static LogSender getInstance() {
        initialize(null);
        return sInstance;
    }

    /** Holds sending for a few seconds; queued logs wait and go out afterwards. */
    public void pauseSendingLog() {
        pauseUntil = System.currentTimeMillis() + PAUSE_TIME_MS;
        LogUtils.d(TAG, "pauseSendingLog");
    }

    /** A snapshot of the logs waiting to be sent. */
    public BlockingQueue<StatisticItem> copySendQueue() {
        return new LinkedBlockingQueue<>(sendQueue);
    }

    /** Queues an item that is already stored (and marked sending). */
    public void sendLog(StatisticItem item) {
        if (item != null) {
            sendQueue.offer(item);
        }
    }

    /**
     * Fills the app's common params into the log and stores it in the statistic table. A log that
     * lacks a param (cause set, e.g. no uid yet) waits there for StatisticManager's resend; the
     * others are marked sending and queued.
     */
    public void saveAndSendLog(Logable logable) {
        if (logable == null) {
            return;
        }
        Context appContext = context != null ? context : logable.getContext();
        if (appContext != null) {
            logable.fillGlobleAppParams(appContext);
        }
        logable.checkifLackParams();
        StatisticItem item = new StatisticItem(logable);
        boolean lacking = logable.getCause() != 0;
        item.setSendStatus(lacking ? StatisticItem.SEND_STATUS_FAIL : StatisticItem.SEND_STATUS_SENDING);
        StatisticItemDao dao = getDao();
        if (dao != null) {
            try {
                dao.insertOrReplace(item);
            } catch (Exception e) {
                LogUtils.e(TAG, "save log failed", e);
            }
        }
        if (!lacking) {
            sendQueue.offer(item);
        }
    }

    private StatisticItemDao getDao() {
        return context == null ? null : OpenDbManager.getInstance(context).getStatisticDao();
    }

    private void sendLoop() {
        while (true) {
            try {
                StatisticItem item = sendQueue.take();
                // Checked after take, so a pause that starts while the queue is empty still holds
                // the next log.
                waitWhilePaused();
                send(item);
            } catch (InterruptedException e) {
                return;
            } catch (Exception | Error e) {
                LogUtils.e(TAG, "send loop", e);
            }
        }
    }

    private void waitWhilePaused() throws InterruptedException {
        long wait;
        while ((wait = pauseUntil - System.currentTimeMillis()) > 0) {
            synchronized (pauseLock) {
                pauseLock.wait(wait);
            }
        }
    }

    private void send(StatisticItem item) {
        Logable logable = item.getLogableEntity();
        StatisticItemDao dao = getDao();
        if (logable == null) {
            // Cannot be rebuilt, so it can never be sent.
            deleteItem(dao, item);
            return;
        }
        boolean success = false;
        try {
            success = request(logable);
        } catch (Exception e) {
            LogUtils.e(TAG, "send log failed", e);
        }
        if (success || logable.isOnlySendOnce()) {
            deleteItem(dao, item);
        } else if (dao != null) {
            item.setSendStatus(StatisticItem.SEND_STATUS_FAIL);
            item.setFailTimes(item.getFailTimes() + 1);
            try {
                dao.update(item);
            } catch (Exception e) {
                LogUtils.e(TAG, "update failed log", e);
            }
        }
    }

    private void deleteItem(StatisticItemDao dao, StatisticItem item) {
        if (dao == null) {
            return;
        }
        try {
            dao.deleteByKey(item.getId());
        } catch (Exception e) {
            LogUtils.e(TAG, "delete sent log", e);
        }
    }

    /** One HTTP request for the log; true for a 2xx answer. Counts its traffic. */
    private boolean request(Logable logable) throws Exception {
        boolean isGet = logable.isGetMethod();
        String url = logable.toUrl(context, isGet);
        if (StringUtils.isBlank(url)) {
            return false;
        }
        // The app's domain switches apply to log hosts as to its other requests.
        url = OkhttpManager.replaceDomain(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long requestSize = url.length();
        long responseSize = 0;
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            Map<String, Object> headers = logable.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                    }
                }
            }
            if (isGet) {
                connection.setRequestMethod("GET");
            } else {
                byte[] body = formBody(logable.getPostParams());
                requestSize += body.length;
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] bytes = new byte[4096];
                    int len;
                    while ((len = in.read(bytes)) != -1) {
                        buffer.write(bytes, 0, len);
                    }
                    responseSize = buffer.size();
                } finally {
                    in.close();
                }
            }
            LogUtils.d(TAG, "send log " + code + ": " + url);
            return code >= 200 && code < 300;
        } finally {
            connection.disconnect();
            int mode = logable.getCurrentSendMode();
            StatisticManager.saveStatisticFlowSize(new StatisticFlowSizeCallback(mode, logable.getSendMode(),
                    requestSize, responseSize, 1));
        }
    }

    private static byte[] formBody(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (StringUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString().getBytes("UTF-8");
    }
}
