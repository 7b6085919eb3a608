/*
 * Static entry point for statistic logs. initStatisticManager must run first: it sets the shared
 * context, initializes LogSender and creates the MMKV flow store. Logs are passed to LogSender and
 * kept in a database table, where SendStatus 1 means waiting and 2 means being sent. initDatabase
 * resets stale 2 rows back to 1. sendItemInDatabaseSync moves batches of waiting rows to 2 and
 * hands them to the sender. sendItemInDBLackOfParam re-submits rows with a nonzero Cause. Every
 * network callback passes through saveStatisticFlowSize, which adds traffic counters and, once the
 * report interval has passed, builds a flow-report log through the listener. All state is static
 * and shared across threads; only the two database send methods are synchronized.
 */
package com.sohu.sohuvideo.sdk.android.statistic;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.models.Logable;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;
import com.sohu.sohuvideo.sdk.android.net.StatisticFlowSizeCallback;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class StatisticManager {

    private static final String TAG = "StatisticManager";

    private static StatisticReportFlowListener reportFlowListener;
    private static Context context;
    private static final int BUFFER_SIZE = 30;// 每次从db中读取待发送打点记录的最大条数
    private static final int LEAK_PARAM_SIZE = 500;// 每次从db中读取缺少参数的打点记录的最大条数
    private static final int RESEND_LIMIT_VALUE = 1000;
    /**
     * Backoff used by sendItemInDatabaseSync after a pass that found nothing or failed.
     */
    public static final long TWO_MINUTES = 2 * 60 * 1000;

    /**
     * lastDBSendTime is when the last database pass ended. lastDBSendValid records whether that
     * pass found rows to send.
     */
    private static long lastDBSendTime = 0;
    private static boolean lastDBSendValid = false;
    /**
     * Server-side batch switch, combined with the test flags in isEnableBatchSend.
     */
    private static boolean enableBatchSend = false;

    /**
     * Test overrides for the send mode. When both flags are on, sendStatistic sends batch logs
     * twice.
     */
    private static boolean testSendModeBatchOpen = false;
    private static boolean testSendModeImmediatelyOpen = false;
    private static boolean isAppDebug; // 是否是调试包

    private static StatisticMMKV mmkv;

    private static boolean testEncryption = true;

    /**
     * 调整两次流量上报间隔时间
     */
    private static long STATISTIC_FLOW_SIZE_REPORT_TIME_INTERVAL = 5 * 60 * 1000;

    private static boolean testEnv = false;


    public static Context getContext() {
        return context;
    }

    /**
     * Runs once on a delayed pool task and counts down the latch in finally, so waiters are
     * released even when the dao is null or an Error is thrown.
     */
    @SuppressWarnings("unchecked")
    public static void initDatabase(CountDownLatch latch) {

        ThreadPoolManager.getInstance().addDelayTask(new Runnable() {

            @Override
            public void run() {
                try {
                    TimeConsumingUtil.putStartTime("delay_statistic_init", System.currentTimeMillis());

                    AbstractDao dao = OpenDbManager.getInstance(StatisticManager.context).getStatisticDao();
                    if (dao == null) {
                        return;
                    }

                    // 分页fix sending状态的数据
                    while (true) {
                        long startTime = System.currentTimeMillis();
                        // 未发送的queue
                        BlockingQueue<StatisticItem> sendingQueue = LogSender.getInstance().copySendQueue();

                        // Pages through rows stuck in status 2, oldest first, at most 1000 per
                        // query.
                        QueryBuilder<StatisticItem> queryBuilder = dao.queryBuilder();
                        queryBuilder.where(StatisticItemDao.Properties.SendStatus.eq(2));
                        queryBuilder.orderAsc(StatisticItemDao.Properties.CreateTime);
                        queryBuilder.limit(RESEND_LIMIT_VALUE);
                        List<StatisticItem> list = queryBuilder.list();
                        // 未发送的queue
                        BlockingQueue<StatisticItem> sendingQueue2 = LogSender.getInstance().copySendQueue();
                        if (list == null || list.isEmpty()) {
                            LogUtils.d(TAG, "initDatabase get 0 sending items, break");
                            break;
                        }
                        LogUtils.d(TAG, "initDatabase get " + list.size() + " sending items");
                        // 不在发送队列中的条目需要修复发送状态
                        List<StatisticItem> sendingList = new LinkedList<>();
                        for (StatisticItem item : list) {
                            // A row counts as really in flight only if it is in the sender queue
                            // snapshot taken before the query or the one taken after it. Checking
                            // both keeps an item that moves into or out of the queue during the
                            // query from being reset. All other rows go back to status 1 so a
                            // later database pass resends them.
                            if (!sendingQueue.contains(item) && !sendingQueue2.contains(item)) {
                                LogUtils.d(TAG, "initDatabase fix item: " + item.toString());
                                item.setSendStatus(1);
                                sendingList.add(item);
                            } else {
                                LogUtils.d(TAG, "initDatabase sending item: " + item.toString());
                            }
                        }
                        if (!sendingList.isEmpty()) {
                            dao.updateInTx(sendingList);
                        }
                        long endTime = System.currentTimeMillis();
                        LogUtils.d(TAG, "initDatabase fixed " + sendingList.size() + " items in " + (endTime -
                                startTime) + "milisecond");
                        // A short page means no stuck rows remain. A full page with nothing fixed
                        // means every row is legitimately queued, and requerying would return the
                        // same 1000 rows forever. Rows that were fixed leave status 2, so the next
                        // query reaches the following rows.
                        if (list.size() < RESEND_LIMIT_VALUE) {
                            LogUtils.d(TAG, "initDatabase get less than " + RESEND_LIMIT_VALUE + " sending items, break");
                            break;
                        } else if (sendingList.isEmpty()) {
                            LogUtils.d(TAG, "initDatabase no sending items need fix, break");
                            break;
                        }
                    }
                    LogUtils.d(TAG, "fix over");

                } catch (Exception | Error e) {
                    LogUtils.e(TAG, e);
                } finally {
                    TimeConsumingUtil.putEndTime("delay_statistic_init", System.currentTimeMillis());
                    latch.countDown();
                }
            }

        });

    }

    public static void initStatisticManager(Context context, boolean isAppDebug) {
        StatisticManager.context = context;
        StatisticManager.isAppDebug = isAppDebug;
        LogSender.initialize(context);
        mmkv = new StatisticMMKV(context, true);
    }

    public static boolean isAppDebug() {
        return isAppDebug;
    }

    /**
     * The immediate test flag takes priority. While it is on, batch mode follows only the batch
     * test flag and the server switch is ignored. While it is off, either the server switch or the
     * batch test flag enables batch mode.
     */
    public static boolean isEnableBatchSend() {
        if (testSendModeImmediatelyOpen) {
            return testSendModeBatchOpen;
        }

        return enableBatchSend || testSendModeBatchOpen;
    }

    public static boolean isTestEncryption() {
        return testEncryption;
    }

    public static boolean isTestEnvironment() {
        return testEnv;
    }

    public static boolean isTestSendModeBatchOpen() {
        return testSendModeBatchOpen;
    }

    public static boolean isTestSendModeImmediatelyOpen() {
        return testSendModeImmediatelyOpen;
    }

    /**
     * 发送打点日志
     */
    private static void realSendLog(StatisticItem item) {
        LogSender.getInstance().sendLog(item);
    }

    private static void fillMap(HashMap<String, String> map, StatisticFlowMmkvData.FlowMmkvItem item) {
        map.put(item.getName() + StatisticMMKV.KEY_NAME_FLOW_SIZE, "" + item.getTotalSize());
        map.put(item.getName() + StatisticMMKV.KEY_NAME_REPORT_COUNT, "" + item.getReportCount());
        map.put(item.getName() + StatisticMMKV.KEY_NAME_BATCH_COUNT, "" + item.getBatchReportCount());
    }

    /**
     * The map is filled before clearFlowData because clearing resets the counters it reads. The
     * elapsed window becomes "time", e.g. a window started 300000 ms ago gives "300000". Counters
     * are cleared and saved even when no listener is set. The listener's log is sent only after
     * the reset window is persisted.
     */
    private static void reportFlowSize() {
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> map = null;

        if (reportFlowListener != null) {
            StatisticFlowMmkvData flowData = mmkv.getFlowData();
            map = new HashMap<>();
            map.put("time", "" + (currentTimeMillis - flowData.getTime()));
            map.put("total_size", "" + flowData.getTotalFlowSize());
            fillMap(map, flowData.getImmediateFlow());
            fillMap(map, flowData.getBatchFlow());
            fillMap(map, flowData.getBatch2ImmediateFlow());
        }

        mmkv.clearFlowData(currentTimeMillis);
        mmkv.save();

        if (reportFlowListener != null && map != null) {
            Logable logable = reportFlowListener.onReportFlow(map);
            if (logable != null) {
                sendAndSaveStatistic(logable);
            }
        }
    }

    /**
     * Does nothing until initStatisticManager has created mmkv.
     */
    protected static void saveStatisticFlowSize(StatisticFlowSizeCallback cb) {
        if (mmkv != null) {
            mmkv.saveStatisticFlowData(cb);
            LogUtils.i(TAG, "StatisticFlow " + mmkv.getFlowData().toString());
            //检测当前时间达到流量上报要求
            long lastTime = mmkv.getFlowData().getTime();
            long cTimeMillis = System.currentTimeMillis();
            // Math.abs lets a clock set backwards still trigger a report. The interval defaults to
            // five minutes.
            if (Math.abs(cTimeMillis - lastTime) > STATISTIC_FLOW_SIZE_REPORT_TIME_INTERVAL) {
                // In batch mode, only batch callbacks (mode 2 or 3) trigger the report; immediate
                // callbacks just add to the counters.
                if (!isEnableBatchSend()) {
                    LogUtils.d(TAG, "saveStatisticFlowSize start flow report. normalMode");
                    reportFlowSize();
                } else if (cb.getSendMode() == 2 || cb.getSendMode() == 3) {
                    LogUtils.d(TAG, "saveStatisticFlowSize start flow report. batchMode");
                    reportFlowSize();
                }
            }
        }
    }

    /**
     * 保存并且发送打点信息，将打点信息加入发送队列
     *
     * @param logable 打点数据实体类 {@link Logable};
     */
    private static void sendAndSaveStatistic(Logable logable) {
        // Falls back to the logable's own context when this arrives before initStatisticManager.
        if (context == null) {
            context = logable.getContext();
            LogSender.initialize(context);
        }
        LogSender.getInstance().saveAndSendLog(logable);
    }

    /**
     * 重新发送数据库中缺少参数的打点记录
     */
    @SuppressWarnings("unchecked")
    public static void sendItemInDBLackOfParam() {
        if (!NetworkUtils.isActiveNetworkConnected(context)) {
            return;
        }

        if (context == null) {
            return;
        }

        // Work runs on the single-thread pool, at most 500 oldest rows per call.
        ThreadPoolManager.getInstance().addSingleThradTask(new Runnable() {

            @Override
            public void run() {
                try {
                    AbstractDao dao = OpenDbManager.getInstance(StatisticManager.context).getStatisticDao();
                    if (dao == null) {
                        return;
                    }
                    QueryBuilder<StatisticItem> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(StatisticItemDao.Properties.Cause.notEq(0));
                    queryBuilder.orderAsc(StatisticItemDao.Properties.CreateTime);
                    queryBuilder.limit(LEAK_PARAM_SIZE);
                    List<StatisticItem> list = queryBuilder.list();
                    if (list != null && list.size() > 0) {
                        LogUtils.d("StatisticManagerDelayStatistic", "will send " + list.size()
                                + " items lack of params in " + "db");
                    } else {
                        LogUtils.d("StatisticManagerDelayStatistic", "delayed statistic item send finish");
                        return;
                    }
                    for (StatisticItem item : list) {
                        Logable logable = item.getLogableEntity();
                        if (logable == null) {
                            continue;
                        }
                        // The parameter-missing state is reset and the old row deleted before
                        // re-submitting the logable, so the event is not left behind as its old
                        // row. Rows whose logable cannot be rebuilt are skipped and stay in the
                        // table.
                        logable.resetLeakOfParam();
                        dao.deleteByKey(item.getId());
                        LogUtils.d(TAG, "TAG_SAVE :DB Count = " + dao.queryBuilder().count() + " ," +
                                "sendItemInDBLackOfParam");
                        sendAndSaveStatistic(logable);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }

        });
    }

    /**
     * 在线程中，发送数据库中的打点信息，（会调用sendItemInDatabaseSync()函数）
     */
    @SuppressWarnings("unchecked")
    synchronized public static void sendItemInDatabase() {
        ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
            @Override
            public void run() {
                sendItemInDatabaseSync();
            }
        });
    }

    /**
     * 直接发送数据库中的打点信息
     */
    @SuppressWarnings("unchecked")
    synchronized public static void sendItemInDatabaseSync() {
        if (!NetworkUtils.isActiveNetworkConnected(context)) {
            return;
        }

        if (context == null) {
            return;
        }

        // Throttle: after an empty or failed pass, further calls return for two minutes. For
        // example, an empty pass at t = 0 makes a call at t = 90 s return, while a call at t = 130
        // s queries again. After a pass that found rows, the next call runs at once.
        if (!lastDBSendValid && System.currentTimeMillis() - lastDBSendTime < TWO_MINUTES) {
            return;
        }

        try {
            AbstractDao dao = OpenDbManager.getInstance(context).getStatisticDao();
            if (dao == null) {
                lastDBSendValid = false;
                lastDBSendTime = System.currentTimeMillis();
                return;
            }

            QueryBuilder<StatisticItem> queryBuilder = dao.queryBuilder();
            // Only waiting rows (status 1) with no missing parameters (Cause 0) are sent, and send
            // mode 2 is excluded.
            queryBuilder.where(StatisticItemDao.Properties.SendStatus.eq(1),
                    StatisticItemDao.Properties.Cause.eq(0), StatisticItemDao.Properties.SendMode.notEq(2));
            queryBuilder.orderAsc(StatisticItemDao.Properties.CreateTime);
            queryBuilder.limit(BUFFER_SIZE);
            List<StatisticItem> list = queryBuilder.list();
            if (list != null && list.size() > 0) {
                lastDBSendValid = true;
                LogUtils.d(TAG, "will send " + list.size() + " items in db");

                for (StatisticItem item : list) {
                    // Each row is marked 2 and written before it is handed to the sender. A later
                    // pass therefore will not pick it up again, and initDatabase can tell it apart
                    // from waiting rows.
                    item.setSendStatus(2);
                    dao.update(item);
                    if (item.getLogableEntity() != null) {
                        realSendLog(item);
                    }
                }
            } else {
                lastDBSendValid = false;
            }

            // Set on success too, so the throttle timing always measures from the most recent
            // pass.
            lastDBSendTime = System.currentTimeMillis();
        } catch (Exception e) {
            lastDBSendValid = false;
            lastDBSendTime = System.currentTimeMillis();
            LogUtils.e(TAG, e);
        }
    }

    public static void sendStatistic(Logable logable) {
        logable.checkSendModeBeforeSend();

        // With both test flags on, a batch-mode log is also sent as a mode-1 copy, so the same
        // event goes out immediately and in batch. If cloning fails, only the original is sent.
        if (testSendModeBatchOpen && testSendModeImmediatelyOpen &&
                (logable.getSendMode() == 2 ||
                        logable.getSendMode() == 3)) {
            //保留一份用于发即时发数据
            Logable cloneLogable = cloneLogable(logable);
            if (cloneLogable != null) {
                cloneLogable.setCurrentSendMode(1);
                sendAndSaveStatistic(cloneLogable);
            }
        }

        sendAndSaveStatistic(logable);
    }

    /**
     * Java serialization round trip gives a deep copy, so changing the copy's send mode leaves the
     * original alone. This requires the logable and its fields to be serializable. Any failure, or
     * a result that is not a Logable, returns null.
     */
    private static Logable cloneLogable(Logable logable) {
        Logable logableResult = null;

        if (logable == null) {
            return logableResult;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(logable);
            byte[] byteArray = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
            ois = new ObjectInputStream(bis);
            Object obj = ois.readObject();
            if (obj instanceof Logable) {
                logableResult = (Logable) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }

            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return logableResult;
    }

    public static void setEnableBatchSend(boolean enableBatchSend) {
        StatisticManager.enableBatchSend = enableBatchSend;
    }

    public static void setFlowSizeReportTimeInterval(long value) {
        // Values of 10000 ms or less are rejected, e.g. 10000 throws and 10001 is accepted.
        if (value <= 10 * 1000) {
            throw new IllegalArgumentException(
                    "statistic_flow_size_report_time_interval can not less than 10s " + ",value=" + value);
        }

        STATISTIC_FLOW_SIZE_REPORT_TIME_INTERVAL = value;
    }

    public static void setReportFlowListener(StatisticReportFlowListener reportFlowListener) {
        StatisticManager.reportFlowListener = reportFlowListener;
    }

    public static void setTestEncryption(boolean encryption) {
        testEncryption = encryption;
    }

    public static void setTestEnvironment(boolean test) {
        testEnv = test;
    }

    public static void setTestSendModeBatchOpen(boolean testSendModeBatchOpen) {
        StatisticManager.testSendModeBatchOpen = testSendModeBatchOpen;
    }

    public static void setTestSendModeImmediatelyOpen(boolean testSendModeImmediatelyOpen) {
        StatisticManager.testSendModeImmediatelyOpen = testSendModeImmediatelyOpen;
    }
}
