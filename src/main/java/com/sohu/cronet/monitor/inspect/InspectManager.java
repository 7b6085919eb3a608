/*
 * Buffers request logs in memory, persists them through LogStore, and regularly uploads them as
 * one gzipped batch of length-delimited protobuf messages. enqueue puts each log in a bounded
 * primary queue, or in a bounded overflow queue when the primary is full. One background thread
 * drains the primary queue into the store, and another moves overflow entries back into the
 * primary queue. A looper thread runs inspectTask every 60 seconds, or at once through
 * triggerInspect: it reads the stored logs, adds the callback's previous and current logs, merges
 * items with the same URL and flag, and sends them in batches. A batch that uploads is deleted
 * from the store, and one that fails is offered back to the queues.
 */
package com.sohu.cronet.monitor.inspect;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sohu.cronet.monitor.AppConfig;
import com.sohu.cronet.monitor.model.HttpMerge;
import com.sohu.cronet.monitor.model.LocalHttpInfoModel;
import com.sohu.cronet.monitor.proto.HttpItem;
import com.sohu.cronet.monitor.proto.RequestLog;
import com.sohu.cronet.monitor.store.LogStore;
import com.sohu.cronet.monitor.thread.ExecutorManager;
import com.android.sohu.sdk.common.encrypt.HashEncrypt;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.zip.GZIPOutputStream;

public class InspectManager {

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain an instance.
     */
    private static InspectManager instance;

    /**
     * Bounded to 600 entries in init; enqueued logs reach LogStore only through this queue's
     * consumer thread.
     */
    private BlockingQueue<LocalHttpInfoModel> primaryQueue;
    /**
     * Also bounded to 600; holds entries the primary queue rejected until its thread can move them
     * back. When both queues are full, offer returns false and the entry is dropped.
     */
    private BlockingQueue<LocalHttpInfoModel> overflowQueue;

    /**
     * Thread whose looper runs inspectTask; startLooper replaces it when it is missing or no
     * longer alive.
     */
    private HandlerThread looperThread = null;
    /**
     * Bound to looperThread's looper; null means inspectTask is not yet scheduled on the current
     * thread.
     */
    private Handler handler = null;

    /**
     * Optional source of two extra logs per pass; when null, only stored logs are sent.
     */
    private InspectCallback inspectCallback = null;

    private InspectManager() {

    }

    /**
     * Returns a copy of the log with timestamp set to the current time and sign set to the hash of
     * uid, that timestamp and a constant suffix, so each send carries a fresh signature; null
     * input returns null.
     */
    private static RequestLog stampInfo(RequestLog info) {
        if (info == null) {
            return null;
        }

        RequestLog.Builder builder = info.toBuilder();

        long createTimestamp = System.currentTimeMillis();
        builder.setTimestamp(createTimestamp);

        // Plain concatenation of uid, the decimal millisecond timestamp and the suffix, with no
        // separators.
        String hashStr = builder.getUid() + createTimestamp + "SIGN_SALT_PLACEHOLDER";

        String hash = HashEncrypt.hash(hashStr);
        builder.setSign(hash);

        return builder.build();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static InspectManager getInstance() {
        if (instance == null) {
            synchronized (InspectManager.class) {
                if (instance == null) {
                    instance = new InspectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compresses bytes into a single gzip stream. Null or empty input is returned unchanged, and
     * an exception during compression returns null.
     */
    private static byte[] gzip(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return bytes;
        }

        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        byte[] outBytes = null;
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            gzip.write(bytes);
            // Closing the gzip stream before toByteArray writes the final block and trailer;
            // reading bos any earlier would give truncated output.
            gzip.close();
            outBytes = bos.toByteArray();
        } catch (Exception e) {
            LogUtils.e("InspectLooper", e);
        } finally {
            try {
                if (gzip != null) {
                    gzip.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                LogUtils.e("InspectLooper", e);
            }
        }

        return outBytes;
    }

    /**
     * For logs of the fixed type string, collapses items that share url plus flag into one item
     * with the summed size and the widest time range. The map is built over all given logs, so
     * duplicates in different logs also merge: the first log in list order that holds a key gets
     * the combined item, and later items with that key are dropped. Example: items (size 100, time
     * 10-20) and (size 50, time 5-15) with the same key become one item of size 150 spanning 5-20.
     */
    private void mergeSameUrls(List<LocalHttpInfoModel> localHttpInfoModels) {
        if (CollectionUtils.isEmpty(localHttpInfoModels)) {
            return;
        }

        // 统计流量
        Map<String, HttpMerge> httpBandwidthMap = new HashMap<>();
        for (LocalHttpInfoModel localHttpInfoModel : localHttpInfoModels) {
            RequestLog log = localHttpInfoModel.getHttpInfo();
            if ("1bb19039d7814a262cd8650cedab28da".equals(log.getType())) {
                int logCount = log.getRequestsCount();
                int totalCount = 0;
                for (int i = 0; i < logCount; i++) {
                    HttpItem item = log.getRequests(i);
                    // Key is url and flag concatenated with no separator.
                    String key = item.getUrl() + item.getFlag();
                    LogUtils.d("InspectLooper", "mergeBandwidth url=" + item.getUrl());
                    LogUtils.d("InspectLooper", "mergeBandwidth vid=" + item.getVid() + ", flag=" + item.getFlag() + ", definition=" + item.getDefinition() + ", method=" + item.getMethod());
                    HttpMerge httpBandwidth = httpBandwidthMap.get(key);
                    // Running total used only in the debug line after the loop.
                    totalCount = (int) (totalCount + item.getSize());
                    if (httpBandwidth != null) {
                        httpBandwidth.setTotalSize(httpBandwidth.getTotalSize() + item.getSize());
                        long startTime = item.getStartTime();
                        if (startTime < httpBandwidth.getStartTime()) {
                            httpBandwidth.setStartTime(startTime);
                        }
                        long endTime = item.getEndTime();
                        if (endTime > httpBandwidth.getEndTime()) {
                            httpBandwidth.setEndTime(endTime);
                        }
                        httpBandwidthMap.put(key, httpBandwidth);
                    } else {
                        // The first occurrence of a key seeds the merge with this item's size and
                        // time range.
                        httpBandwidthMap.put(key, new HttpMerge(item.getSize(), item.getStartTime(), item.getEndTime()));
                    }
                }
                LogUtils.d("InspectLooper", "mergeBandwidth totalCount=" + totalCount);

                for (String url : httpBandwidthMap.keySet()) {
                    HttpMerge httpBandwidth = httpBandwidthMap.get(url);
                    if (httpBandwidth != null) {
                        LogUtils.d("InspectLooper", "mergeBandwidth http merge url=" + url + ", size=" + httpBandwidth.getTotalSize());
                    }
                }
            }
        }

        // 合并重复的url
        for (LocalHttpInfoModel localHttpInfoModel : localHttpInfoModels) {
            RequestLog log = localHttpInfoModel.getHttpInfo();
            if ("1bb19039d7814a262cd8650cedab28da".equals(log.getType())) {
                int logCount = log.getRequestsCount();
                // Copies every other field of the log, then clears its items so only merged ones
                // are added back.
                RequestLog.Builder resultLog = RequestLog.newBuilder(log);
                resultLog.clearRequests();
                for (int i = 0; i < logCount; i++) {
                    HttpItem item = log.getRequests(i);
                    String key = item.getUrl() + item.getFlag();
                    HttpMerge httpBandwidth = httpBandwidthMap.get(key);
                    if (httpBandwidth != null) {
                        long size = httpBandwidth.getTotalSize();
                        HttpItem.Builder build = HttpItem.newBuilder(item);
                        build.setSize(size);
                        build.setStartTime(httpBandwidth.getStartTime());
                        build.setEndTime(httpBandwidth.getEndTime());
                        resultLog.addRequests(build.build());
                        // Removing the key makes later items with the same key, in this log or any
                        // later one, skip the add, so each key is written once.
                        httpBandwidthMap.remove(key);
                    }
                }
                // Replaces the model's log in place, so the caller's list now holds the merged
                // logs.
                localHttpInfoModel.setHttpInfo(resultLog.build());
            }
        }
    }

    /**
     * Serializes every non-expired log into one buffer, gzips it and uploads it in a single
     * request; on success every model left in the list is deleted from LogStore, otherwise requeue
     * offers them back. No network, an exception or an Error each leave uploadSuccess false and
     * lead to requeue.
     */
    private void sendLogs(List<LocalHttpInfoModel> localHttpInfoModels) {
        if (localHttpInfoModels == null || localHttpInfoModels.size() <= 0) {
            return;
        }

        LogUtils.d("InspectLooper", "will send log count: " + localHttpInfoModels.size());

        boolean uploadSuccess = false;
        try {
            if (NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getAppContext())) {
                byte[] bytes = null;

                ByteArrayOutputStream out = null;
                try {
                    LogUtils.d("InspectLooper", "########## START SEND LOG ##########");

                    out = new ByteArrayOutputStream();
                    Iterator<LocalHttpInfoModel> iterator = localHttpInfoModels.iterator();
                    while (iterator.hasNext()) {
                        LocalHttpInfoModel localHttpInfoModel = iterator.next();

                        // 超过一天的数据，不再上报
                        if (System.currentTimeMillis() - localHttpInfoModel.getCreateTime() > 24 * 3600 * 1000) {
                            LogUtils.d("InspectLooper", "delete expired log: " + localHttpInfoModel);
                            LogStore.getInstance().delete(localHttpInfoModel);
                            iterator.remove();
                            continue;
                        }

                        RequestLog log = localHttpInfoModel.getHttpInfo();
                        if (log != null) {
                            // Stamping happens on each send, so a retried log gets a new timestamp
                            // and sign; the stamped copy only goes to the buffer and is not stored
                            // back in the model.
                            log = stampInfo(log);
                            LogUtils.d("InspectLooper", "realSendLog http count = " + log.getRequestsCount());
                            // writeDelimitedTo prefixes each message with its varint length, so
                            // the receiver can split the concatenated messages.
                            log.writeDelimitedTo(out);

                            // 打印merge之后的信息
                            if ("1bb19039d7814a262cd8650cedab28da".equals(log.getType())) {
                                int logCount = log.getRequestsCount();
                                for (int i = 0; i < logCount; i++) {
                                    HttpItem item = log.getRequests(i);
                                    String key = item.getHost() + "_" + item.getIp() + "_" + item.getFlag() + "_" + item.getProtocol();
                                    LogUtils.d("InspectLooper", "realSendLog http after merge : key=" + key + " time from " + item.getStartTime() + " -> " + item.getEndTime() + ", size= " + item.getSize());
                                }
                            }
                        }
                    }

                    bytes = out.toByteArray();
                } catch (InvalidProtocolBufferException e) {
                    LogUtils.e("InspectLooper", e);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }

                // Empty output is only logged; gzip returns it unchanged, upload then returns
                // false for it, and the models are requeued.
                if (bytes == null || bytes.length <= 0) {
                    LogUtils.w("InspectLooper", "Parse error logBytes is null.");
                }

                bytes = gzip(bytes);
                if (bytes == null || bytes.length == 0) {
                    LogUtils.w("InspectLooper", "gzip upload bytes error.");
                }
                // upload appends query parameters and returns true only for a 2xx or 3xx response.
                uploadSuccess = LogSender2.upload(LogSender2.collectorUrl, bytes);
                LogUtils.d("InspectLooper", "########## END SEND LOG " + uploadSuccess + " ##########");
            } else {
                LogUtils.w("InspectLooper", "Send logs fail, net is unreachable.");
            }
        } catch (Exception | Error e) {
            LogUtils.e("InspectLooper", e);
        }

        if (uploadSuccess) {
            // deleteAll receives the list after the expired entries were removed above.
            LogStore.getInstance().deleteAll(localHttpInfoModels);
        } else {
            requeue(localHttpInfoModels);
        }
    }

    /**
     * Offers each model with a negative id back to the primary queue, or to the overflow queue
     * when the primary is full; models with a non-negative id are not queued again. Offered models
     * are then inserted into LogStore by the primary queue's thread.
     */
    private void requeue(List<LocalHttpInfoModel> localHttpInfoModels) {
        if (localHttpInfoModels == null || localHttpInfoModels.size() <= 0) {
            return;
        }

        for (LocalHttpInfoModel localHttpInfoModel : localHttpInfoModels) {
            if (localHttpInfoModel.getId() < 0) {
                if (!primaryQueue.offer(localHttpInfoModel)) {
                    overflowQueue.offer(localHttpInfoModel);
                }
            }
        }
    }

    /**
     * One inspection pass, run on the looper thread; every path ends by posting itself again 60 s
     * later, so the loop continues after failures.
     */
    private final Runnable inspectTask = new Runnable() {

        @Override
        public void run() {
            try {
                // When offline, nothing is read from the store and the pass is only rescheduled.
                if (!NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getAppContext())) {
                    LogUtils.w("InspectLooper", "Net is not online");
                    handler.postDelayed(inspectTask, 60000);
                    return;
                }

                LogUtils.d("InspectLooper", "loop start inspectCallback is " + inspectCallback);
                // query unsent logs
                List<LocalHttpInfoModel> localHttpInfoModels = LogStore.getInstance().queryAll();
                LogUtils.d("InspectLooper", "localHttpInfoModels.size:  " + (localHttpInfoModels == null ? 0 : localHttpInfoModels.size()));

                // Previous info is added before current info, so the list runs stored logs, then
                // previous, then current; mergeSameUrls gives merged items to the earliest log in
                // that order.
                if (inspectCallback != null) {
                    RequestLog previousData = inspectCallback.getPreviousInfo();
                    if (previousData != null) {
                        if (localHttpInfoModels == null) {
                            localHttpInfoModels = new LinkedList<>();
                        }
                        LocalHttpInfoModel localHttpInfoModel = new LocalHttpInfoModel(previousData);
                        localHttpInfoModels.add(localHttpInfoModel);
                    }
                    LogUtils.d("InspectLooper", "localHttpInfoModels.size1:  " + (localHttpInfoModels == null ? 0 : localHttpInfoModels.size()));

                    RequestLog currentData = inspectCallback.getCurrentInfo();
                    if (currentData != null) {
                        if (localHttpInfoModels == null) {
                            localHttpInfoModels = new LinkedList<>();
                        }
                        LocalHttpInfoModel localHttpInfoModel = new LocalHttpInfoModel(currentData);
                        localHttpInfoModels.add(localHttpInfoModel);
                    }
                    LogUtils.d("InspectLooper", "localHttpInfoModels.size2:  " + (localHttpInfoModels == null ? 0 : localHttpInfoModels.size()));

                }

                // Runs before sizing, so batch sizes reflect the merged logs.
                mergeSameUrls(localHttpInfoModels);

                // Send logs
                if (localHttpInfoModels != null && localHttpInfoModels.size() > 0) {

                    // Sums getHttpInfoSize over all models; a total below 2000 goes out in a
                    // single sendLogs call.
                    long totalRequestSize = 0;
                    for (LocalHttpInfoModel localHttpInfoModel : localHttpInfoModels) {
                        totalRequestSize += localHttpInfoModel.getHttpInfoSize();
                    }

                    LogUtils.d("InspectLooper", "total http count: " + totalRequestSize);

                    if (totalRequestSize < 2000) {
                        sendLogs(localHttpInfoModels);
                    } else {
                        // Greedy batching: a batch is sent before adding a model that would push
                        // it past 2000, unless the batch is empty, so a single model above 2000 is
                        // sent alone. Example with sizes 1500, 800 and 300: 1500 starts a batch;
                        // 1500 + 800 exceeds 2000, so [1500] is sent; 800 and 300 then form a
                        // batch of 1100 that is sent after the loop.
                        List<LocalHttpInfoModel> finalSendModels = new LinkedList<>();
                        long currentCount = 0;
                        for (LocalHttpInfoModel localHttpInfoModel : localHttpInfoModels) {
                            LogUtils.d("InspectLooper", "current http count: " + currentCount);
                            LogUtils.d("InspectLooper", "localHttpInfoModel.getHttpInfoSize(): " + localHttpInfoModel.getHttpInfoSize());

                            if (currentCount != 0 && localHttpInfoModel.getHttpInfoSize() + currentCount > 2000) {
                                LogUtils.d("InspectLooper", "realSendLog: " + currentCount);
                                sendLogs(finalSendModels);
                                // sendLogs may already have removed expired entries from this
                                // list; clearing resets it for the next batch either way.
                                finalSendModels.clear();

                                currentCount = 0;
                            }
                            finalSendModels.add(localHttpInfoModel);
                            currentCount += localHttpInfoModel.getHttpInfoSize();
                        }

                        if (finalSendModels.size() > 0) {
                            LogUtils.d("InspectLooper", "finalSendModels: " + finalSendModels.size());
                            sendLogs(finalSendModels);
                        }
                    }
                }
            } catch (Exception | Error e) {
                LogUtils.e("InspectLooper", e);
            }

            LogUtils.w("InspectLooper", "loop end");

            handler.postDelayed(inspectTask, 60000);
        }
    };

    /**
     * Creates a new HandlerThread when none exists or the current one is not alive; clearing
     * handler then forces a new Handler on the new looper. A live thread that already has a
     * handler is left alone, so repeated calls do not schedule a second loop. The first pass runs
     * 60 s after scheduling.
     */
    private void startLooper() {
        if (looperThread == null || !looperThread.isAlive() || looperThread.isInterrupted()) {
            looperThread = new HandlerThread("InspectLooper");

            looperThread.start();
            handler = null;
        }

        if (handler == null) {
            // HandlerThread.getLooper blocks until the started thread has prepared its looper.
            handler = new Handler(looperThread.getLooper());
            handler.postDelayed(inspectTask, 60000);
        }
    }

    /**
     * Creates both queues and their draining threads on ExecutorManager, then starts the looper;
     * enqueue and triggerInspect need this to have run, since the queues and the handler are
     * created here.
     */
    public void init() {
        primaryQueue = new LinkedBlockingDeque<>(600);
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Endless loop: exceptions, including interruption, are logged and the thread
                // keeps taking entries.
                for (; ; ) {
                    try {
                        LocalHttpInfoModel localHttpInfoModel = primaryQueue.take();
                        if (localHttpInfoModel != null) {
                            LogStore.getInstance().insert(localHttpInfoModel, 100);
                        }
                    } catch (InterruptedException e) {
                        LogUtils.e("InspectLooper", e);
                    } catch (Exception e) {
                        LogUtils.e("InspectLooper", e);
                    }
                }
            }
        });

        // overflow
        overflowQueue = new LinkedBlockingDeque<>(600);
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same endless loop as above, moving entries from overflow back into the primary
                // queue so that they reach LogStore.
                for (; ; ) {
                    try {
                        LocalHttpInfoModel localHttpInfoModel = overflowQueue.take();
                        if (localHttpInfoModel != null) {
                            // When the primary queue is full, this thread pauses 5 s and then
                            // offers the same entry again.
                            while (!primaryQueue.offer(localHttpInfoModel)) {
                                Thread.sleep(5000);
                            }
                        }
                    } catch (InterruptedException e) {
                        LogUtils.e("InspectLooper", e);
                    } catch (Exception e) {
                        LogUtils.e("InspectLooper", e);
                    }
                }
            }
        });

        startLooper();
    }

    /**
     * Removes any pending scheduled pass and posts one to run now; that pass then reschedules
     * itself 60 s later, which restarts the interval.
     */
    public void triggerInspect() {
        handler.removeCallbacks(inspectTask);
        handler.post(inspectTask);
    }

    /**
     * Wraps the log in a new model and never blocks: when both queues are full the log is dropped
     * without notice. A null log is ignored.
     */
    public void enqueue(RequestLog model) {
        if (model != null) {
            LocalHttpInfoModel localHttpInfoModel = new LocalHttpInfoModel(model);
            // 如果主队列满了就去溢出队列
            if (!primaryQueue.offer(localHttpInfoModel)) {
                overflowQueue.offer(localHttpInfoModel);
            }
        }
    }

    /**
     * Read by inspectTask on each pass; null turns off the previous and current additions.
     */
    public void setInspectCallback(InspectCallback inspectCallback) {
        this.inspectCallback = inspectCallback;
    }
}
