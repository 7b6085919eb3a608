/*
 * Owns the push layer's single client socket connection and turns app-level requests into protocol
 * beans sent over it. start builds the connection from a SocketInfo, installs a reconnect manager,
 * posts library callbacks to the main thread and registers a SocketAdapter carrying the caller's
 * SocketListener. It must run before the send methods do anything, since each returns silently
 * while manager is null. Most send methods stamp the static socketInfo.version into the MsgBean
 * they build. release tears the reconnect side down but keeps manager, so later state checks still
 * consult it.
 */
package com.sohu.sohuvideo.sohupush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sohupush.adapter.SocketAdapter;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.protocol.proto.ConfirmMsg;
import com.sohu.sohuvideo.sohupush.protocol.proto.EventBean;
import com.sohu.sohuvideo.sohupush.protocol.proto.MsgBean;
import com.sohu.sohuvideo.sohupush.reconnect.ReconnectManager;
import com.sohu.sohuvideo.sohupush.util.ReportThrottle;
import com.sohu.sohuvideo.sohupush.util.SocketLog;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

import java.util.Map;

import proto.MsgCount;

public class SocketHelper {

    /**
     * Set only in initSocket and never cleared, so null means start has not run yet.
     */
    private com.xuhao.didi.socket.client.sdk.client.e.c manager;
    private ReconnectManager reconnectManager;
    private SocketAdapter socketActionAdapter;

    /**
     * Static and replaced on each start; every MsgBean-building method reads its version.
     */
    public static SocketInfo socketInfo;


    /**
     * Holder idiom: the JVM creates the instance when SingletonHolder is first loaded, on the
     * first getInstance call, without explicit locking.
     */
    public static SocketHelper getInstance() {
        return SingletonHolder.instance;
    }

    private SocketHelper() {
    }

    private static class SingletonHolder {
        private static SocketHelper instance = new SocketHelper();
    }

    private void initSocket(Context context, SocketInfo socketInfo) {
        ConnectionInfo info = new ConnectionInfo(socketInfo.ip, socketInfo.port);
        this.socketInfo = socketInfo;

        Handler uiHandler = new Handler(Looper.getMainLooper());
        OkSocketOptions.a builder = new OkSocketOptions.a();
        // A new ReconnectManager is created for each start, so stopReconnect, release and
        // reconnect2 act on the one tied to the latest connection.
        reconnectManager = new ReconnectManager(context);
        builder.f(reconnectManager);
        // deliver socket callbacks on the main thread
        builder.b(new OkSocketOptions.b() {
            @Override
            public void a(final g.d.a.b.a.a.a.f.a.b iRegister) {
                uiHandler.post(iRegister);
            }
        });
        builder.c(5);
        builder.d(3);
        builder.e(30 * 1000L);
        OkSocketOptions options = builder.a();
        manager = g.d.a.b.a.b.a.a(info).a(options);
        // The throttle result for the key "pull_key" is computed once here and fixed into the
        // adapter through its constructor.
        boolean canPull = ReportThrottle.checkInterval(context, "pull_key");
        // An adapter left from an earlier start is detached before the field is overwritten, so
        // setListener then targets only the new adapter.
        if (socketActionAdapter != null) {
            socketActionAdapter.detach();
            manager.g(socketActionAdapter);
        }

        LogUtils.d("SocketHelper", "xyz--------init(): mSocketActionAdapter = " + socketActionAdapter);
        socketActionAdapter = new SocketAdapter(manager, canPull);
        manager.e(socketActionAdapter);
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // A no-op unless manager.h() is true, the same check isConnected reports.
        if (manager != null && manager.h()) {
            manager.disconnect();
        }
    }

    public void disconnectWithReason(String reason) {
        if (manager != null && manager.h()) {
            manager.disconnect(new Exception(reason));
        }
    }

    /**
     * 连接
     */
    public void connect2() {
        // Connects only when manager exists and the isConnected check is false; a call before
        // start, or while already connected, just logs and returns.
        if (manager == null || manager.h()) {
            if (manager != null) {
                SocketLog.debug("SocketHelper", "connect() : mManager.isConnect() = " + manager.h());
            } else {
                SocketLog.debug("SocketHelper", "connect() : mManager is null");
            }
        } else {
            SocketLog.debug("SocketHelper", "connect()");
            manager.connect();
            // Resetting the reconnect state after a manual connect keeps earlier retry state from
            // carrying over to this attempt.
            stopReconnect();
        }
    }

    private void stopReconnect() {
        if (reconnectManager != null) {
            reconnectManager.resetReconnectState();
        }
    }

    /**
     * Depends on initSocket having created socketActionAdapter; before that it throws a
     * NullPointerException, which is why start calls initSocket first.
     */
    private void setListener(SocketListener listener) {
        socketActionAdapter.setSocketListener(listener);
    }

    public void start(Context context, SocketListener listener, SocketInfo socketInfo) {
        initSocket(context, socketInfo);
        setListener(listener);
    }

    public boolean isConnected() {
        if (manager != null) {
            return manager.h();
        }
        SocketLog.debug("SocketHelper", "isConnect() : mManager is null");
        return false;
    }

    public boolean isDisconnected() {
        // The exact negation of isConnected, so a missing manager counts as disconnected.
        return manager == null || !manager.h();
    }

    public void sendEvent(String body, String deviceId) {
        // Unlike the other send methods, an event goes out only while the isConnected check holds;
        // otherwise it is dropped without notice.
        if (manager != null && manager.h()) {
            manager.send(new EventBean(body, deviceId));
        }
    }

    public void pullMsg2(Map<String, MsgCount> map, String userId) {
        // From here on, sends need only a non-null manager, not the connection check.
        if (manager != null) {
            LogUtils.d("SocketHelper", "xyz--------pullMsg(): userId = " + userId);
            manager.send(MsgBean.getSyncMsgBean(MsgBean.TYPE_PULL, map, userId, socketInfo.version));
        }
    }

    public void sendMsg(Msg msg, String deviceId) {
        if (manager != null) {
            manager.send(MsgBean.getSendMsgBean(MsgBean.TYPE_SEND, msg, deviceId, socketInfo.version));
        }
    }

    public void reportMsg(Msg msg, String deviceId) {
        if (manager != null) {
            manager.send(MsgBean.getSendMsgBean(MsgBean.TYPE_REPORT, msg, deviceId, socketInfo.version));
        }
    }

    @Deprecated
    public void syncOffset(Map<String, MsgCount> map, String userId) {
        if (manager != null) {
            manager.send(MsgBean.getSyncMsgBean(MsgBean.TYPE_OFFSET, map, userId, socketInfo.version));
        }
    }

    public void sendBatchAck(String batchId, String responseId, String userId) {
        if (manager != null) {
            LogUtils.d("SocketHelper", "xyz--------sendBatchAckMsg(): batchId = " + batchId + ", extInfo = " + responseId);
            manager.send(MsgBean.getAckBean(batchId, responseId, userId, socketInfo.version));
        }
    }

    public void syncOffsetByPage2(long batchId, Map<String, MsgCount> map, String userId, int pageCount, int position) {
        if (manager != null) {
            LogUtils.d("SocketHelper", "xyz--------syncOffsetByPage(): pageNum = " + pageCount + ", pageCount = " + position + ", pageRequestId = " + batchId);
            manager.send(MsgBean.getSyncMsgByPageBean(MsgBean.SYNC_ALL_NEW_SESSION, batchId, map, userId, socketInfo.version, pageCount, position));
        }
    }

    /**
     * Builds a ConfirmMsg directly, so unlike the MsgBean paths it carries no socketInfo.version.
     */
    public void sendConfirm(String batchId, String responseId, String deviceId) {
        if (manager != null) {
            manager.send(new ConfirmMsg(batchId, responseId, deviceId));
        }
    }

    public void deleteSession(Map<String, MsgCount> map, String deviceId) {
        if (manager != null) {
            manager.send(MsgBean.getSyncMsgBean(MsgBean.TYPE_DELETE_SESSION, map, deviceId, socketInfo.version));
        }
    }


    /**
     * Resets the reconnect manager, calls its j and drops it, so reconnect2 afterwards only logs;
     * manager and socketActionAdapter stay referenced, so isConnected and the send methods still
     * reach the old manager until the next start.
     */
    public void release() {
        if (reconnectManager != null) {
            reconnectManager.resetReconnectState();
            reconnectManager.j();
            reconnectManager = null;
        }

        if (manager != null) {
            if (manager.h()) {
                manager.disconnect();
            }
            if (socketActionAdapter != null) {
                socketActionAdapter.detach();
                manager.g(socketActionAdapter);
            }
        }

    }

    public void reconnect2(Exception e) {
        // Delegates only when both objects exist; after release the reconnect manager is gone, so
        // this path just logs which one is missing.
        if (manager != null && reconnectManager != null) {
            SocketLog.debug("SocketHelper", "reconnect()");
            reconnectManager.reconnect(e);
        } else if (manager == null) {
            SocketLog.debug("SocketHelper", "reconnect() : mManager is null");
        } else {
            SocketLog.debug("SocketHelper", "reconnect() : mSohuReconnectManager is null");
        }
    }
}
