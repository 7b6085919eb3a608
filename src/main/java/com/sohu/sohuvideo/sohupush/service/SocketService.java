/*
 * Runs the push socket as an Android service. On each start it loads connection settings from the
 * start intent, or else from a JSON preference. It then starts the shared SocketHelper with itself
 * as listener and watches connectivity so it can reconnect. Bound clients use the stub returned by
 * onBind to connect, send, pull, sync and delete through the helper, and most of those calls do
 * nothing while no helper exists. Helper callbacks arrive through the SocketListener methods,
 * which turn connection state and server responses into broadcasts aimed at the receiver class
 * named in socketInfo. Three flags keep the connect, register and login broadcasts to one each
 * until an error, a failed reconnect or destroy clears them.
 */
package com.sohu.sohuvideo.sohupush.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sohupush.SocketDataBundle;
import com.sohu.sohuvideo.sohupush.SocketHelper;
import com.sohu.sohuvideo.sohupush.SocketInfo;
import com.sohu.sohuvideo.sohupush.SocketListener;
import com.sohu.sohuvideo.sohupush.SocketServiceInterface;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.MsgResponseModel;
import com.sohu.sohuvideo.sohupush.bean.Payload;
import com.sohu.sohuvideo.sohupush.bean.Send;
import com.sohu.sohuvideo.sohupush.bean.Session;
import com.sohu.sohuvideo.sohupush.bean.SyncRequestInfo;
import com.sohu.sohuvideo.sohupush.exception.SocketException;
import com.sohu.sohuvideo.sohupush.protocol.im.IMHelper;
import com.sohu.sohuvideo.sohupush.protocol.im.StashMsgHandler;
import com.sohu.sohuvideo.sohupush.protocol.proto.MsgBean;
import com.sohu.sohuvideo.sohupush.util.PushPrefs;
import com.sohu.sohuvideo.sohupush.util.SocketLog;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import proto.MsgCount;

/**
 * The service is also its own SocketListener, so the helper's callbacks run in this class and read
 * the same socketInfo and flags that the binder and lifecycle methods set.
 */
public class SocketService extends Service implements SocketListener {

    private static final String TAG = "SocketService";

    /**
     * Stays null until loadSocketInfo obtains settings and initSdk fetches the shared instance;
     * most methods below check it for null before use.
     */
    private SocketHelper socketHelper;
    /**
     * Created and registered at most once per service instance from loadSocketInfo, and
     * unregistered in onDestroy.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Settings from the latest start. Every broadcast reads receiverClassName from it and
     * onResponse reads token, so listener callbacks assume it has already been loaded.
     */
    private SocketInfo socketInfo;
    /**
     * Once-only guards for the success broadcasts: each is set when its broadcast goes out and
     * cleared by resetFlags, so repeated helper callbacks do not send duplicates.
     */
    private boolean connectSuccess = false, registerSuccess = false, loginSuccess = false;
    /**
     * Set in onCreate and cleared in onDestroy; isRunning reads it from binder calls.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Every bind returns the same stub instance, which is created together with the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return socketInterface;
    }

    /**
     * Each stub method forwards either to the helper or to a method of this service, so the rules
     * of those methods apply to binder callers.
     */
    private final SocketServiceInterface.SocketInterfaceStub socketInterface = new SocketServiceInterface.SocketInterfaceStub() {

        @Override
        public void connect() throws RemoteException {
            if (socketHelper != null) {
                SocketLog.debug(TAG, "connect()");
                socketHelper.connect2();
            } else {
                SocketLog.debug(TAG, "connect() : mSocketHelper is null");
            }
        }

        @Override
        public boolean isConnected() throws RemoteException {
            if (socketHelper != null) {
                SocketLog.debug(TAG, "isSocketConnect()");
                return socketHelper.isConnected();
            } else {
                SocketLog.debug(TAG, "isSocketConnect() : mSocketHelper is null");
                return false;
            }
        }

        @Override
        public boolean isRunning() throws RemoteException {
            // True while the service is running and a helper exists. It does not look at the
            // socket state.
            return running.get() && socketHelper != null;
        }

        @Override
        public void resetReconnect() throws RemoteException {
            if (socketHelper != null) {
                SocketLog.debug(TAG, "reconnect()");
                if (LogUtils.isDebug()) {
                    LogUtils.logStackTrace("--reconnect from--");
                }
                socketHelper.reconnect2(new Exception("reconnect by system"));
            } else {
                SocketLog.debug(TAG, "reconnect() : mSocketHelper is null");
            }
        }

        @Override
        public void sendPacket(com.sohu.sohuvideo.sohupush.bean.Send packet) {
            handleSend(packet);
        }

        @Override
        public void sendMessage(com.sohu.sohuvideo.sohupush.bean.Msg msg, String ts) {
            reportMsg(msg, ts);
        }

        @Override
        public void disconnectWithReason(String reason) throws RemoteException {
            if (socketHelper != null) {
                if (StringUtils.isNotBlank(reason)) {
                    socketHelper.disconnectWithReason(reason);
                } else {
                    socketHelper.disconnect();
                }
            }
        }

        @Override
        public void deleteSession(Map deleteMap, String ts) throws RemoteException {
            SocketService.this.deleteSession(deleteMap, ts);
        }

        @Override
        public void syncOffset(Map syncMap, String ts) {
            SocketService.this.syncOffset(syncMap, ts);
            SocketLog.debug(TAG, "aidl syncOffset");
        }

        @Override
        public void syncMsgByPage(List<SyncRequestInfo> syncMap, String ts, int pageSize)
                throws RemoteException {
            syncOffsetByPage(syncMap, ts, pageSize);
            SocketLog.debug(TAG, "aidl syncOffsetByPage");
        }

        @Override
        public void pullMsg(Map pullMap, String ts) {
            SocketService.this.pullMsg(pullMap, ts);
        }

        @Override
        public void sendMsgWithFlag(com.sohu.sohuvideo.sohupush.bean.Msg msg, String ts,
                boolean useQuque) {
            sendMsg(msg, ts, useQuque);
        }

        @Override
        public void sendEvent(String event, String sessionId) {
            SocketService.this.sendEvent(event, sessionId);
        }
    };

    /**
     * Connects only when a helper exists and reports disconnected, so initSdk and repeated network
     * events do not reopen a live connection.
     */
    public void connectIfDisconnected() {
        if (socketHelper != null && socketHelper.isDisconnected()) {
            socketHelper.connect2();
        }
    }

    /**
     * IMHelper turns the packet into a SocketDataBundle and gives it to the observer. The observer
     * broadcasts online messages and unread counts, and both broadcast methods skip empty data.
     */
    public void handleSend(com.sohu.sohuvideo.sohupush.bean.Send packet) {

        IMHelper.onReceiveNormalMsg2(SocketService.this, packet,
                new Observer<SocketDataBundle>() {

                    @Override
                    public void onChanged(SocketDataBundle socketDataBundle) {
                        sendOnlineMsgBroadcast(socketDataBundle.getImMsgList(), socketDataBundle.getNoticeMsgList());
                        sendUnreadBroadcast(socketDataBundle.getUnreadMap());
                        if ((socketDataBundle.getAttentionList() == null
                                || socketDataBundle.getAttentionList().size() <= 0)
                                && socketDataBundle.getUpdateSessionMap() != null) {
                            socketDataBundle.getUpdateSessionMap().size();
                        }
                    }
                });
    }

    /**
     * 发送消息确认
     */
    public void sendConfirm(String token, String service, String msgCount) {
        if (socketHelper != null) {
            socketHelper.sendConfirm(token, service, msgCount);
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(Msg msg, String ts, boolean useQueue) {
        if (socketHelper != null) {
            socketHelper.sendMsg(msg, ts);
        }

        if (useQueue) {// 使用队列
            SocketServiceManager.getInstance().sendMsgWithRetry(msg);
        }
    }

    public void sendEvent(String event, String sessionId) {
        if (socketHelper != null) {
            socketHelper.sendEvent(event, sessionId);
        }
    }

    /**
     * 拉取离线消息 pullMap(Map<ID,byte[]>)
     */
    public void pullMsg(Map<String, byte[]> pullMap, String ts) {

        if (socketHelper != null) {
            Map<String, MsgCount> p3 = new HashMap<String, MsgCount>();
            for (Map.Entry<String, byte[]> entry : pullMap.entrySet()) {
                try {
                    MsgCount pullMsg3 = MsgCount.parseFrom(entry.getValue());
                    p3.put(entry.getKey(), pullMsg3);
                } catch (InvalidProtocolBufferException e) {
                    LogUtils.e(TAG, "pullMsg(): ", e);
                }
            }

            socketHelper.pullMsg2(p3, ts);
        }

    }

    /**
     * 删除会话 deleteMap(Map<ID,byte[]>)
     */
    private void deleteSession(Map<String, byte[]> deleteMap, String ts) {

        if (socketHelper != null) {
            Map<String, MsgCount> p3 = new HashMap<>();
            for (Map.Entry<String, byte[]> entry : deleteMap.entrySet()) {
                try {
                    MsgCount pullMsg3 = MsgCount.parseFrom(entry.getValue());
                    p3.put(entry.getKey(), pullMsg3);
                } catch (InvalidProtocolBufferException e) {
                    LogUtils.e(TAG, "deleteSession(): ", e);
                }
            }
            socketHelper.deleteSession(p3, ts);

        }

    }

    /**
     * 同步离线消息 syncMap(Map<ID,byte[]>)
     */
    @Deprecated
    public void syncOffset(Map<String, byte[]> syncMap, String ts) {
        if (socketHelper != null) {

            Map<String, MsgCount> p3 = new HashMap<String, MsgCount>();
            for (Map.Entry<String, byte[]> entry : syncMap.entrySet()) {
                try {
                    MsgCount pullMsg3 = MsgCount.parseFrom(entry.getValue());
                    p3.put(entry.getKey(), pullMsg3);
                } catch (InvalidProtocolBufferException e) {
                    LogUtils.e(TAG, "syncOffset(): ", e);
                }
            }

            socketHelper.syncOffset(p3, ts);
        }
    }

    /**
     * 同步离线消息(分页)
     */
    public void syncOffsetByPage(List<SyncRequestInfo> syncMap, String ts, int pageSize) {
        if (socketHelper != null) {
            // Milliseconds scaled by 10000 plus a random 0..9999, so two calls in the same
            // millisecond still differ in the last four digits; for example 1000 ms and a random
            // 42 give 10000042.
            long pageRequestId = System.currentTimeMillis() *  10000 + new Random().nextInt(10000);
            int index = 0, pageIndex = 1;
            Map<String, MsgCount> stringLongMap = new HashMap<>();

            // With nothing to sync a single call still goes out with an empty map and page 0 of 0.
            if (CollectionUtils.isEmpty(syncMap)) {
                LogUtils.d("SocketService",
                        "dev--------syncOffsetByPage() 1 : stringLongMap = " + syncMap);
                socketHelper.syncOffsetByPage2(pageRequestId, stringLongMap, ts, 0, 0);
                return;
            }

            int totalSize = syncMap.size();
            // Ceiling division: 5 entries with pageSize 3 give (5 + 2) / 3 = 2 pages.
            int pageCount = (totalSize + pageSize - 1) / pageSize;
            // Entries expected on the last page; 5 % 3 = 2. An exact multiple such as 6 % 3 = 0
            // means the last page is full, so it becomes pageSize.
            int lastPageSize = totalSize % pageSize;
            if (lastPageSize == 0) {
                lastPageSize = pageSize;
            }

            LogUtils.d("SocketService",
                    "dev--------syncOffsetByPage(): pageRequestId = " + pageRequestId
                            + ", pageSize = " + pageSize + ", totalSize = " + totalSize
                            + ", pageCount = " + pageCount);
            // One map is reused for all pages: it is filled, sent when a page is complete, then
            // cleared with index reset and pageIndex advanced.
            for (SyncRequestInfo syncRequestInfo : syncMap) {
                try {
                    stringLongMap.put(syncRequestInfo.session_id,
                            MsgCount.parseFrom(syncRequestInfo.sessionMsg));
                    index++;
                    // On the last page the threshold is lastPageSize instead of pageSize; with 5
                    // entries and pageSize 3, page 2 is sent after its 2nd entry.
                    if (pageIndex == pageCount) {
                        if (index >= lastPageSize) {
                            socketHelper.syncOffsetByPage2(pageRequestId, stringLongMap, ts,
                                    pageIndex, pageCount);
                            index = 0;
                            pageIndex++;
                            stringLongMap.clear();
                        }
                    } else if (index >= pageSize) {
                        // Earlier pages are sent as soon as pageSize entries have been parsed.
                        socketHelper.syncOffsetByPage2(pageRequestId, stringLongMap, ts, pageIndex,
                                pageCount);
                        index = 0;
                        pageIndex++;
                        stringLongMap.clear();
                    }
                } catch (InvalidProtocolBufferException e) {
                    // An entry that fails to parse is not counted in index, so the current page
                    // waits for the next good entry to fill its place.
                    LogUtils.e(TAG, "syncOffsetByPage(): "
                            + "indexInPage = " + index
                            + ", pageIndex = " + pageIndex
                            + ", key = " + syncRequestInfo.session_id
                            + ", value = " + syncRequestInfo.sessionMsg, e);
                }
            }
            // Flushes a short last page. With 5 entries, pageSize 3 and the 5th entry failing to
            // parse, page 2 holds one entry that never reached lastPageSize 2, so it is sent here
            // with pageIndex 2.
            if(index > 0) {
                LogUtils.e(TAG, "syncOffsetByPage(): 遍历结束，index>0, 检查代码和数据!"
                        + " indexInPage = " + index
                        + ", pageIndex = " + pageIndex
                        + ", totalSize = " + totalSize);
                socketHelper.syncOffsetByPage2(pageRequestId, stringLongMap, ts, pageIndex,
                        pageCount);
            }
        }
    }

    /**
     * 上报消息
     */

    public void reportMsg(Msg msg, String ts) {
        if (socketHelper != null) {
            socketHelper.reportMsg(msg, ts);
        }
    }

    /**
     * 是否收到消息
     */
    public static boolean isPushEnabled() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running.set(true);
    }

    @Override
    public void onDestroy() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.e(TAG, "onDestroy(): ", e);
            }
        }
        // Marking the service stopped makes the binder's isRunning() return false.
        running.set(false);
        // 重置状态标记,为下一次启动service做准备
        resetFlags();
        SocketLog.debug(TAG, "SocketService :onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SocketLog.debug(TAG, "SocketService onStartCommand() " + this );

        loadSocketInfo(intent);

        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * Settings come from the "socket_info" extra first and from the saved JSON preference second;
     * the SDK is started or kept, and the network receiver is registered once.
     */
    private void loadSocketInfo(Intent intent) {
        if (intent != null && intent.hasExtra("socket_info")) {
            socketInfo = intent.getParcelableExtra("socket_info");
            SocketLog.debug(TAG, "SocketService init with info=" + socketInfo.toString());
        } else {
            SocketLog.debug(TAG, "SocketService init with intent == null");
            try {
                // The fallback parses the JSON stored under "socket_pref_key". A parse exception
                // is logged and leaves socketInfo as it was before this start.
                String prefJson = PushPrefs
                        .getString(this, "socket_pref_key", "");
                socketInfo = com.alibaba.fastjson.JSON.parseObject(prefJson, SocketInfo.class);
            } catch (Exception e) {
                SocketLog.debug(TAG, "SocketService error with socketInfo json parse：" + e.getMessage());
            }
        }

        // Without settings nothing is started and no receiver is registered.
        if (socketInfo == null) {// 解析Intent和preference兜底解析都失败
            return;
        }
        // Re-initialises only when there is no helper or it reports disconnected, so repeated
        // starts do not restart a working connection.
        if (socketHelper == null || socketHelper.isDisconnected()) {// socket为null或者不是Open状态
            initSdk();
        } else {
            SocketLog.debug(TAG, "init(), socket已经连接，不需要再执行initSDK()");
        }

        if (networkReceiver == null) {
            registerNetworkReceiver();
        }
    }

    /**
     * Applies the debuggable setting to the logging and socket libraries, takes the shared helper,
     * starts it, and then connects if it is still disconnected.
     */
    private void initSdk() {
        vendor.sdk.core.log.config.DebugConfig.setDebug(socketInfo.debuggable);
        LogUtils.setDebugMode(socketInfo.debuggable);
        OkSocketOptions.setIsDebug(socketInfo.debuggable);
        SocketLog.debug(TAG, "initSdk version:" + DeviceConstants.getAppVersion(this)
                + ",ip:" + socketInfo.ip + ",port:" + socketInfo.port);
        socketHelper = SocketHelper.getInstance();
        // The service is passed both as context and as the listener that receives connection and
        // response callbacks.
        socketHelper.start(this, this, socketInfo);
        connectIfDisconnected();
    }

    /**
     * Wi-Fi and mobile events call connectIfDisconnected; loss of network only logs, and other
     * network types are ignored.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(getApplicationContext());
            networkReceiver.setOnNetworkChangedListener(new NetworkReceiver.OnNetworkChangedListener() {

                @Override
                public void onWifi() {
                    // wifi网络重新链接
                    SocketLog.debug(TAG, TAG + ": changeToWifi()");
                    connectIfDisconnected();
                }

                @Override
                public void onOtherNetwork() {
                }

                @Override
                public void onNoNetwork() {
                    SocketLog.debug(TAG, TAG + ": changeToNoNet()");
                }

                @Override
                public void onMobile() {
                    // 数据流量网络重新链接
                    SocketLog.debug(TAG, TAG + ": changeToMobile()");
                    connectIfDisconnected();
                }
            });
        }

        // Listens for the platform connectivity-change broadcast; the receiver maps each change to
        // one of the four listener methods.
        IntentFilter connectivityIntentFilter = new IntentFilter(
                android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, connectivityIntentFilter);
    }

    /**
     * Clearing all three lets the next connect, register and login each broadcast again.
     */
    private void resetFlags() {
        connectSuccess = false;
        registerSuccess = false;
        loginSuccess = false;
    }

    @Override
    public void onRegisterSuccess() {
        if (!registerSuccess) {
            registerSuccess = true;
            Intent intentRegisterSucc = new Intent();
            intentRegisterSucc.setAction("com.sohu.sohuvideo.sohupush.register.success");
            intentRegisterSucc.setComponent(new ComponentName(getPackageName(),
                    socketInfo.receiverClassName));
            sendBroadcast(intentRegisterSucc);
        }
    }

    @Override
    public void onReconnectError(Exception e) {
        if (e != null) {
            SocketLog.debug(TAG, "SocketService connect failed with error :"
                    + e.getMessage());
        }
        resetFlags();
    }

    @Override
    public void onLoginSuccess() {
        if (!loginSuccess) {
            loginSuccess = true;
            Intent intentLoginSucc = new Intent();
            intentLoginSucc.setAction("com.sohu.sohuvideo.sohupush.login.success");
            intentLoginSucc.setComponent(new ComponentName(getPackageName(),
                    socketInfo.receiverClassName));
            sendBroadcast(intentLoginSucc);
        }
    }

    @Override
    public void onConnectSuccess2() {
        if (!connectSuccess) {
            connectSuccess = true;
            Intent intentConnection = new Intent();
            intentConnection.setAction("com.sohu.sohuvideo.sohupush.connect.success");
            intentConnection.setComponent(new ComponentName(getPackageName(),
                    socketInfo.receiverClassName));
            LogUtils.d(TAG, "dev--------onConnectSuccess(): PackageName = " +
                    getPackageName() + ", receiverClassName = " +
                    socketInfo.receiverClassName);
            sendBroadcast(intentConnection);
        }
    }

    @Override
    public void onConnectionError(Exception e) {
        if (connectSuccess) {
            Intent intentDisconnect = new Intent();
            intentDisconnect.setAction("com.sohu.sohuvideo.sohupush.disconnect");
            intentDisconnect.setComponent(new ComponentName(getPackageName(),
                    socketInfo.receiverClassName));
            sendBroadcast(intentDisconnect);
            if (e != null && e.getMessage() != null) {
                SocketLog.debug(TAG, "SocketService disconnect  with error :"
                        + e.getMessage());
            }
        }
        resetFlags();
    }

    @Override
    public void onLogoutSuccess() {
        loginSuccess = false;
    }

    @Override
    public void onResponse(final MsgResponseModel data) {
        if (data == null) {
            return;
        }
        if (data.serviceName.equals("/push")) {
            if (isPushEnabled()) {
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.proto.message.received", data);
            }
        } else if (data.serviceName.equals("/downstream")) {
            Payload payload = data.payload;
            // IM content is handled only when it is a Send packet; any other content type is just
            // logged.
            if (payload.service.equals("im")) {
                if (payload.content instanceof Send) {
                    Send packet = (Send) payload.content;
                    SocketLog.debug(TAG, "onReceiveMsg send type = " + packet.type);

                    // Type 0 carries IM message lists, type 2 routes by deliverType, the listed
                    // types are ignored, and any other type is reported to the manager.
                    switch (packet.type) {
                        case 0: {
                            try {
                                List<Msg> msgList = packet.msgs;
                                // A null list returns from onResponse entirely, so the "receive
                                // msg from IM" log below is skipped as well.
                                if (msgList == null) {
                                    SocketLog.debug(TAG,
                                                    "onServerResponse send.msgList is null");
                                    return;
                                }
                                // deliverType 5 deletes sessions using msgCounts rather than the
                                // message list, 4 and 6 delete messages, and every other value
                                // goes through the simple handler.
                                switch (packet.deliverType) {
                                    case 5:
                                        // 批量删除会话
                                        IMHelper.onDelSession(this, packet.msgCounts,
                                                packet.deliverType);
                                        break;
                                    case 6:
                                    case 4:
                                        // 删除IM离线消息
                                        IMHelper.onDeleteMsg(this, msgList, packet.deliverType);
                                        break;
                                    default:
                                        IMHelper.onServerResponseSimple(this, msgList,
                                                packet.deliverType);
                                        break;
                                }
                            } catch (Exception e) {
                                LogUtils.e(TAG, "onReceiveMsg(): ", e);
                                SocketLog.debug(TAG, "onServerResponse withException:"
                                    + e.getMessage());
                            }
                            break;
                        }

                        // These types are accepted and dropped without being reported as unknown.
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 110:
                        case 401:
                            break;
                        case 2: {
                            LogUtils.d("SocketService",
                                    "dev--------onReceiveMsg(): deliverType = "
                                            + packet.deliverType + ", threadId = "
                                            + Thread.currentThread().getId());
                            // Each deliverType value selects a dedicated IMHelper handler; values
                            // not listed here fall through to handleSend.
                            if (packet.deliverType == 7) {
                                IMHelper.onReceiveSensitive2(this, packet.msgs,
                                        packet.deliverType);
                            } else if (packet.deliverType == 8) {
                                IMHelper.onReceiveRiskMsg2(this, packet.msgs, packet.deliverType);
                            } else if (packet.deliverType == 10) {
                                IMHelper.onReceiveUpdateMsg2(this, packet.msgs, packet.deliverType);
                            } else if (packet.deliverType == 11) {
                                IMHelper.onReceiveDeleteMsgByServer2(this, packet.msgs,
                                        packet.deliverType);
                            } else if (packet.deliverType == 1) {
                                // Batched delivery: the stash handler's result is acknowledged
                                // with a batch ack first, then notices and unread counts are
                                // broadcast without an IM message list.
                                StashMsgHandler.getInstance().dispatchMessage(this, packet,
                                        new Observer<SocketDataBundle>() {

                                            @Override
                                            public void onChanged(SocketDataBundle socketDataBundle) {
                                                sendBatchAck(socketDataBundle.getBatchAcks(), socketDataBundle.getConversations());
                                                sendOnlineMsgBroadcast(null, socketDataBundle.getNoticeMsgList());
                                                sendUnreadBroadcast(socketDataBundle.getUnreadMap());
                                            }
                                        });
                            } else {
                                handleSend(packet);
                            }
                            break;
                        }
                        default:
                            // Unrecognised packet types are handed to the manager together with
                            // their deliverType.
                            SocketServiceManager.getInstance().notifyUnknownType(packet.type,
                                    packet.deliverType);
                            break;
                    }

                } else {
                    SocketLog.debug(TAG, "IM msg is not send type");
                }
                SocketLog.debug(TAG, "onReceiveMsg :receive  msg from IM");

            } else if (payload.service.equals("like") || payload.service.equals("lianmai")) {
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.im.msg.received", data);
            } else if (payload.service.equals("log")) {
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.log.msg.received", data);
                LogUtils.d(TAG,
                        "onReceiveMsg :receive  msg from log  msg_id = "
                                + data.payload.msg_id);
                // Log messages are broadcast and then confirmed back to the server with the
                // session token and the payload's msg_id.
                sendConfirm(socketInfo.token, "log", data.payload.msg_id);
            } else if (payload.service.equals("mediacontrol")) {
                LogUtils.d(TAG,
                        "onReceiveMsg :receive  msg from MediaControl  msg_id = "
                                + data.payload.msg_id);
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.mediacontrol.msg.received",data);
            } else if (payload.service.equals("followaction")) {
                // The content's string form is applied to the local attention list, and the
                // resulting bundle is broadcast as an attention change.
                if (payload.content != null) {
                    SocketLog.debug(TAG, "onReceiveMsg :receive  msg from FOLLOW_ACTION");
                    IMHelper.updateLocalAttentionList2(this, payload.content.toString(),
                            new Observer<SocketDataBundle>() {

                                @Override
                                public void onChanged(SocketDataBundle socketDataBundle) {
                                    LogUtils.d(TAG,
                                            "dev--------updateLocalAttentionList(): 普通消息发送关注关系变动会话广播");
                                    sendAttentionBroadcast("com.sohu.sohuvideo.sohupush.followaction.msg.received",
                                            socketDataBundle);
                                }

                            });
                }
            } else if (payload.service.equals("pm")) {
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.stack.notify.msg.received", data);
            } else if (payload.service.equals("feed")) {
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.social.feed.notify.msg.received", data);
            } else if (payload.service.equals("bifrost")) {
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.blacklist.uid.msg.received", data);
            } else if (payload.service.equals("stt")) { //语音转文字推送
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.speak.to.text.msg.received", data);
            } else if (payload.service.equals("AISearch")) { //AI识别完成
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.ai.search.result.received",data);
            } else if (payload.service.equals("AISearch_action")) { //AI识别通知
                sendModelBroadcast("com.sohu.sohuvideo.sohupush.ai.search.notify.received", data);
            }
        }
    }

    @Override
    public void onSocketException(SocketException e) {
        Intent intentReceiver = new Intent();
        intentReceiver.setAction("com.sohu.sohuvideo.sohupush.exception");
        intentReceiver.setComponent(new ComponentName(getPackageName(),
                socketInfo.receiverClassName));
        sendBroadcast(intentReceiver);
        if (e != null && e.getMessage() != null) {
            SocketLog.debug(TAG, "onThrowException: " + e.getMessage());
        }
    }

    @Override
    public void onSendMsgSuccess(MsgBean bean) {
        if (bean != null) {
            Msg msg = bean.msg;
            if (msg != null) {
                SocketLog.debug(TAG, "onSendMsgSuccess ：" + msg.toString());
            }
        }
    }

    /**
     * The whole response model goes into the "message" extra as a Serializable. The intent carries
     * the package name as a category and is addressed to the receiver class from socketInfo.
     */
    private void sendModelBroadcast(String action, MsgResponseModel msgData) {
        Intent intent = new Intent();
        intent.setAction(action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", msgData);
        intent.addCategory(getPackageName());
        intent.putExtras(bundle);
        intent.setComponent(new ComponentName(getPackageName(), socketInfo.receiverClassName));
        sendBroadcast(intent);
    }

    /**
     * Nothing is sent for a null or empty map. Each entry becomes "key_value", so {3: 12} becomes
     * "3_12" in the "unread_from_statistics" list.
     */
    private void sendUnreadBroadcast(Map<Integer, Long> unreadNumMap) {
        if (unreadNumMap == null || unreadNumMap.size() <= 0) {
            return;
        }
        ArrayList<String> resultList = new ArrayList<String>();
        Set<Integer> keys = unreadNumMap.keySet();
        for (Integer key : keys) {
            Long value = unreadNumMap.get(key);
            resultList.add(key.intValue() + "_" + value.longValue());
        }
        SocketLog.debug(TAG, "sendUnreadFromStatisticsReport resultList = " + resultList);
        Intent intentService = new Intent();
        intentService.setAction("com.sohu.sohuvideo.sohupush.unread.from.statistics.report");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("unread_from_statistics", resultList);
        intentService.addCategory(getPackageName());
        intentService.putExtras(bundle);
        intentService.setComponent(new ComponentName(getPackageName(),
                socketInfo.receiverClassName));
        sendBroadcast(intentService);
    }


    /**
     * 发送BatchAck
     */
    public void sendBatchAck(String batchAcks, String conversations) {
        if (socketHelper != null) {
            socketHelper.sendBatchAck(batchAcks, conversations,
                    SocketServiceManager.getInstance().getPassportId2());
        }
    }

    /**
     * Broadcasts only if at least one list has items, and each list is added under its own key
     * only when non-empty. The casts require the lists to be ArrayList instances.
     */
    private void sendOnlineMsgBroadcast(List<Msg> imDataList,
            List<Msg> noticeDataList) {
        if (!CollectionUtils.isEmpty(imDataList) || !CollectionUtils.isEmpty(noticeDataList)) {
            Intent intentService = new Intent();
            intentService
                    .setAction("com.sohu.sohuvideo.sohupush.im.msg.online.msg.received");
            Bundle bundle = new Bundle();
            if (CollectionUtils.isNotEmpty(imDataList)) {
                bundle.putParcelableArrayList("assistant_message",
                        (ArrayList<Msg>) imDataList);
            }
            if (CollectionUtils.isNotEmpty(noticeDataList)) {
                bundle.putParcelableArrayList("service_notification_helper_message",
                        (ArrayList<Msg>) noticeDataList);
            }
            intentService.addCategory(getPackageName());
            intentService.putExtras(bundle);
            intentService.setComponent(new ComponentName(getPackageName(),
                    socketInfo.receiverClassName));
            sendBroadcast(intentService);
        }
    }

    /**
     * The attention change is always included. Updated sessions are copied into an ArrayList for
     * the parcelable extra only when the map has entries.
     */
    private void sendAttentionBroadcast(String action,SocketDataBundle socketDataBundle) {
        Intent intentService = new Intent();
        intentService.setAction(action);
        Bundle bundle = new Bundle();
        bundle.putSerializable("attention_change",
                socketDataBundle.getAttentionChange());

        Map<String, Session> updateMap = socketDataBundle.getUpdateSessionMap();
        if (updateMap != null && updateMap.size() > 0) {
            ArrayList<Session> updateList = new ArrayList<>(updateMap.size());
            Collection<Session> sessions = updateMap.values();
            Iterator<Session> iterator = sessions.iterator();
            while (iterator.hasNext()) {
                Session session = iterator.next();
                LogUtils.d("SocketService",
                        "dev--------sendBroadCastFollowChange(): session_id = "
                                + session.session_id + ", is_my_attention = "
                                + session.is_my_attention);
                updateList.add(session);
            }
            bundle.putParcelableArrayList("update_session", updateList);
        }
        intentService.addCategory(getPackageName());
        intentService.putExtras(bundle);
        intentService.setComponent(new ComponentName(getPackageName(),
                socketInfo.receiverClassName));
        sendBroadcast(intentService);
    }

}
