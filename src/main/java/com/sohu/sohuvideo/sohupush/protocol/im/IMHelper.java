package com.sohu.sohuvideo.sohupush.protocol.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sohupush.SocketDataBundle;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.Send;
import com.sohu.sohuvideo.sohupush.bean.Session;
import com.sohu.sohuvideo.sohupush.bean.SessionMsgNum;
import com.sohu.sohuvideo.sohupush.bean.SimplifySession;
import com.sohu.sohuvideo.sohupush.bean.SyncRequestInfo;
import com.sohu.sohuvideo.sohupush.data.DaoController;
import com.sohu.sohuvideo.sohupush.data.SocketDatabase;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the local IM store (SocketDatabase) in step with what the socket delivers, and hands the
 * results to the service as a SocketDataBundle on the main thread. Messages of category 0 are IM
 * messages; any other category is a notice, counted per category as unread.
 */
public class IMHelper {

    private static final String TAG = "IMHelper";
    /** msgStatus of a message the server has confirmed. */
    private static final int STATUS_SENT = 1;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static SocketDatabase db(Context context) {
        try {
            return SocketDatabase.getInstance(context);
        } catch (Exception e) {
            LogUtils.e(TAG, "db(): ", e);
            return null;
        }
    }

    private static void saveMsgs(Context context, List<Msg> msgs) {
        SocketDatabase database = db(context);
        if (database != null && msgs != null && !msgs.isEmpty()) {
            database.getMsgDao().insertMsgList(msgs);
        }
    }

    private static SocketDataBundle toBundle(Send send) {
        SocketDataBundle bundle = new SocketDataBundle();
        ArrayList<Msg> im = new ArrayList<>();
        ArrayList<Msg> notice = new ArrayList<>();
        Map<Integer, Long> unread = new HashMap<>();
        if (send != null && send.msgs != null) {
            for (Msg msg : send.msgs) {
                if (msg.category == 0) {
                    im.add(msg);
                } else {
                    notice.add(msg);
                    Long count = unread.get(msg.category);
                    unread.put(msg.category, count == null ? 1L : count + 1);
                }
            }
        }
        bundle.setMsgList(send != null ? send.msgs : null);
        bundle.setImMsgList(im);
        bundle.setNoticeMsgList(notice);
        bundle.setUnreadMap(unread);
        return bundle;
    }

    private static void deliver(final Observer<SocketDataBundle> observer, final SocketDataBundle bundle) {
        if (observer != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onChanged(bundle);
                }
            });
        }
    }

    private static void runInBackground(Runnable job) {
        Schedulers.io().scheduleDirect(job);
    }

    public static void onReceiveNormalMsg2(final Context context, final Send send,
            final Observer<SocketDataBundle> observer) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    saveMsgs(context, send.msgs);
                } catch (Exception e) {
                    LogUtils.e(TAG, "onReceiveNormalMsg2(): ", e);
                }
                deliver(observer, toBundle(send));
            }
        });
    }

    public static void onReceiveSingleSend(Context context, Send send, Observer<SocketDataBundle> observer) {
        List<Send> sends = new ArrayList<>();
        sends.add(send);
        List<Observer> observers = new ArrayList<>();
        observers.add(observer);
        onReceiveAllMsg2(context, sends, observers);
    }

    /**
     * A batch: send i belongs to observer i. Each gets its bundle with the batch ack (the batch id)
     * and the sessions it touched.
     */
    public static void onReceiveAllMsg2(final Context context, final List<Send> sends,
            final List<Observer> observers) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < sends.size(); i++) {
                    Send send = sends.get(i);
                    try {
                        saveMsgs(context, send.msgs);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "onReceiveAllMsg2(): ", e);
                    }
                    SocketDataBundle bundle = toBundle(send);
                    bundle.setBatchAcks(send.batchId);
                    StringBuilder conversations = new StringBuilder();
                    if (send.msgs != null) {
                        for (Msg msg : send.msgs) {
                            if (msg.session_id != null && conversations.indexOf(msg.session_id) < 0) {
                                conversations.append(conversations.length() > 0 ? "," : "").append(msg.session_id);
                            }
                        }
                    }
                    bundle.setConversations(conversations.toString());
                    deliver((Observer<SocketDataBundle>) observers.get(i), bundle);
                }
            }
        });
    }

    /** Server receipts for sent messages: the local copies are marked sent. */
    public static void onServerResponseSimple(final Context context, final List<Msg> msgs, int deliverType) {
        SocketLog.debug(TAG, "onServerResponseSimple deliverType = " + deliverType);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                SocketDatabase database = db(context);
                if (database == null) {
                    return;
                }
                for (Msg msg : msgs) {
                    msg.msgStatus = STATUS_SENT;
                }
                database.getMsgDao().updateMsgList(msgs);
            }
        });
    }

    public static void onReceiveUpdateMsg2(final Context context, final List<Msg> msgs, int deliverType) {
        SocketLog.debug(TAG, "onReceiveUpdateMsg2 deliverType = " + deliverType);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                SocketDatabase database = db(context);
                if (database != null && msgs != null) {
                    database.getMsgDao().updateMsgList(msgs);
                }
            }
        });
    }

    /** Sensitive and risky messages replace the stored copy, which carries the server's mark. */
    public static void onReceiveSensitive2(Context context, List<Msg> msgs, int deliverType) {
        onReceiveUpdateMsg2(context, msgs, deliverType);
    }

    public static void onReceiveRiskMsg2(Context context, List<Msg> msgs, int deliverType) {
        onReceiveUpdateMsg2(context, msgs, deliverType);
    }

    /** Messages the server removed are kept as updated rows with the server's content. */
    public static void onReceiveDeleteMsgByServer2(Context context, List<Msg> msgs, int deliverType) {
        onReceiveUpdateMsg2(context, msgs, deliverType);
    }

    public static void onDeleteMsg(Context context, List<Msg> msgs, int deliverType) {
        onReceiveUpdateMsg2(context, msgs, deliverType);
    }

    public static void onDelSession(Context context, Map<String, SessionMsgNum> msgCounts, int deliverType) {
        SocketLog.debug(TAG, "onDelSession deliverType = " + deliverType);
        if (msgCounts == null) {
            return;
        }
        for (String sessionId : msgCounts.keySet()) {
            DaoController.getInstance().deleteSessionBySessionId2(context, sessionId);
        }
    }

    /** The follow state of the session with the given user changes; content is the server's JSON. */
    public static void updateLocalAttentionList2(final Context context, final String content,
            final Observer<SocketDataBundle> observer) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                SocketDataBundle bundle = new SocketDataBundle();
                Map<String, Session> updated = new HashMap<>();
                try {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(content);
                    Session session = DaoController.getInstance().getSessionByUidSync(context, json.getString("uid"));
                    if (session != null) {
                        session.is_my_attention = json.getIntValue("is_my_attention");
                        DaoController.getInstance().updateImmediately(context, session);
                        updated.put(session.session_id, session);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "updateLocalAttentionList2(): ", e);
                }
                bundle.setUpdateSessionMap(updated);
                deliver(observer, bundle);
            }
        });
    }

    /** The local read state of every session, as the sync request sends it. */
    public static Observable<List<SyncRequestInfo>> getSyncRequestInfo2(final Context context) {
        return Observable.fromCallable(new java.util.concurrent.Callable<List<SyncRequestInfo>>() {
            @Override
            public List<SyncRequestInfo> call() {
                List<SyncRequestInfo> result = new ArrayList<>();
                List<SimplifySession> sessions = DaoController.getInstance().getAllSessionListSync2(context);
                if (sessions != null) {
                    for (SimplifySession s : sessions) {
                        SyncRequestInfo info = new SyncRequestInfo();
                        info.session_id = s.session_id;
                        info.sessionMsg = msgCountBytes(s.last_msg_id, s.read_msg_id);
                        result.add(info);
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** A MsgCount as bytes (field 1 delivered, field 2 read); its builder has no setters. */
    private static byte[] msgCountBytes(long delivered, long read) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            com.google.protobuf.CodedOutputStream output = com.google.protobuf.CodedOutputStream.newInstance(out);
            if (delivered != 0L) {
                output.writeInt64(1, delivered);
            }
            if (read != 0L) {
                output.writeInt64(2, read);
            }
            output.flush();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    /** True once the server has confirmed the message (stored status is sent). */
    public static Observable<Boolean> checkMsgSendStatus(final Context context, final Msg msg) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                SocketDatabase database = db(context);
                Msg stored = database == null ? null : database.getMsgDao().getMsgByLocalId(msg.local_id);
                return stored != null && stored.msgStatus == STATUS_SENT;
            }
        }).delay(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io());
    }

    /** Checks the message again after delayMs; still unconfirmed, it is marked failed. */
    public static void checkUnresponsedMsg(final Context context, final Msg msg, long delayMs) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                SocketDatabase database = db(context);
                if (database == null) {
                    return;
                }
                Msg stored = database.getMsgDao().getMsgByLocalId(msg.local_id);
                if (stored != null && stored.msgStatus != STATUS_SENT) {
                    stored.msgStatus = -1;
                    database.getMsgDao().updateMsgs(stored);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
