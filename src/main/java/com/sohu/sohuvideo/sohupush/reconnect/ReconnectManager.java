/*
 * Reacts to socket disconnects and failed connects by deciding whether to reconnect, and
 * broadcasts connection-state actions through the Context. Every reconnect goes through
 * changePortReconnect2, which stops the ReconnectTask, resets reconnectDelay to initialDelay and
 * passes the exception to SocketServiceManager.handleReconnect2. Failed connects that carry an
 * exception are counted in failedTimes; success and resetReconnectState stop the task, and only
 * resetReconnectState zeroes the count. ReconnectTask's loop body sleeps reconnectDelay, then
 * either gives up or calls connect on a_4.
 */
package com.sohu.sohuvideo.sohupush.reconnect;

import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.sohupush.util.NetworkUtils;
import com.sohu.sohuvideo.sohupush.util.SocketLog;
import com.xuhao.didi.socket.client.impl.exceptions.ManuallyDisconnectException;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * 进行重连操作
 */

public class ReconnectManager extends com.xuhao.didi.socket.client.sdk.client.e.a {
    /**
     * Delays are in milliseconds: 5 s, 60 s and 180 s.
     */
    private int initialDelay = 5000;
    private volatile long reconnectDelay;
    private int longDelay = 180000;
    private int mediumDelay = 60000;

    private int failedTimes = 0;

    private volatile ReconnectTask reconnectTask = new ReconnectTask();
    private Context context;

    public ReconnectManager(Context context) {
        this.context = context;
    }

    /**
     * Without a Context, the network is assumed to be up, so a null context never blocks a
     * reconnect.
     */
    private boolean isNetworkAvailable() {
        if (context != null) {
            return NetworkUtils.isConnected(context);
        }
        return true;
    }

    /**
     * A null exception and a ManuallyDisconnectException both return true. Any other exception
     * returns false if its class is, or extends, any class listed in c_3. The loop runs while
     * holding a lock on c_3.
     */
    private boolean shouldReconnect(Exception e) {
        synchronized (c_3) {
            if (null != e && !(e instanceof ManuallyDisconnectException)) {
                for (Class eClass : c_3) {
                    if (eClass.isAssignableFrom(e.getClass())) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        }
    }

    private synchronized void stopReconnectTask() {
        // Every caller, including each reconnect path, leaves reconnectDelay at initialDelay.
        reconnectDelay = initialDelay;
        if (reconnectTask != null) {
            reconnectTask.shutdown();
        }
    }

    private void sendBroadcastAction(String action) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(action);
            context.sendBroadcast(intent);
        }
    }

    private void changePortReconnect2(Exception e) {
        LogUtils.d("SohuReconnectManager", "fyf--------changePortReconnect():  ");
        stopReconnectTask();
        SocketServiceManager.getInstance().handleReconnect2(e);
    }


    public void reconnect(Exception e) {
        SocketLog.debug("SohuReconnectManager", "reconnect");
        changePortReconnect2(e);
    }

    public void resetReconnectState() {
        SocketLog.debug("SohuReconnectManager", "resetReconnectState");
        stopReconnectTask();
        // This is the only place the failure count returns to 0, apart from the wrap to 1 in b.
        failedTimes = 0;
    }

    @Override
    public void e(ConnectionInfo info, String action, Exception e) {    // 连接断开
        LogUtils.e("SohuReconnectManager", "onSocketDisconnection():  currentPort = " + SocketServiceManager.getInstance().getCurrentPort(), e);
        // Both checks must pass. Otherwise the task is only stopped, and nothing else is scheduled
        // here.
        if (shouldReconnect(e) && isNetworkAvailable()) {
            LogUtils.d("SohuReconnectManager", "fyf--------onSocketDisconnection(): NeedReconnect");
            changePortReconnect2(e);
        } else {
            LogUtils.d("SohuReconnectManager", "fyf--------onSocketDisconnection(): NO NeedReconnect, resetThread");
            stopReconnectTask();
        }
    }

    @Override
    public void h(ConnectionInfo info, String action) {
        // 连接成功后，重置重连状态
        SocketLog.debug("SohuReconnectManager", "onSocketConnectionSuccess");
        stopReconnectTask();
        sendBroadcastAction("socket_connect_success");
        SocketServiceManager.getInstance().saveSuccessPort();
    }

    @Override
    public void b(ConnectionInfo info, String action, Exception e) {    // 连接失败
        // While offline, b returns before the counter, so failedTimes does not grow during a
        // network outage.
        if (!isNetworkAvailable()) {
            SocketLog.debug("SohuReconnectManager", "onSocketConnectionFailed \u65ad\u7f51\u5bfc\u81f4\u7684\u5931\u8d25\uff0c\u4e0d\u8fdb\u884c\u91cd\u8fde");
            return;
        }

        if (e != null) {
            failedTimes++;
            SocketLog.error("SohuReconnectManager", "onSocketConnectionFailed isMainThread = " + com.sohu.sohuvideo.system.liveeventbus.thread.LiveEventBusHelper.isMainThread() + "mConnectionFailedTimes = " + failedTimes + " e = " + e.getMessage());
            // failedTimes picks the tier: 1 to 10 uses initialDelay, and 11 to 40 uses
            // mediumDelay. Example: on the 41st failure, the final else sets the count back to 1,
            // so the cycle starts over.
            if (failedTimes <= 10) {
                stopReconnectTask();
                reconnectDelay = initialDelay;
                changePortReconnect2(e);
            } else if (failedTimes > 10 && failedTimes <= 40) {
                reconnectDelay = mediumDelay;//60s
                changePortReconnect2(e);
            } else if (failedTimes > 0 && failedTimes <= 40) {
                reconnectDelay = longDelay;//180s
                changePortReconnect2(e);
            } else {
                failedTimes = 1;
                reconnectDelay = initialDelay;
                changePortReconnect2(e);
            }
        } else {
            // A failure without an exception still triggers a reconnect, but it is not counted.
            LogUtils.e("SohuReconnectManager", "onSocketConnectionFailed(): e = null");
            changePortReconnect2(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Every ReconnectManager equals every other regardless of its fields, so comparisons by
        // equals treat any two instances as the same.
        if (o == null || ReconnectManager.class != o.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public void j() {    // 解除绑定
        super.j();
    }


    private class ReconnectTask extends g.d.a.b.b.a.a.a {

        public ReconnectTask() {
            // The task is created in the field initializer, so this sets the outer reconnectDelay
            // during ReconnectManager construction.
            reconnectDelay = initialDelay;
        }

        @Override
        protected void beforeLoop() throws Exception {
            super.beforeLoop();
            SocketLog.debug("SohuReconnectManager", "beforeLoop " + Thread.currentThread().getId() + " : " + Thread.currentThread().getName());
            // Raises reconnectDelay to a floor of a_4.c().m() times 1000. Example: if m() returned
            // 10, a 5000 delay would become 10000.
            if (reconnectDelay < a_4.c().m() * 1000) {
                reconnectDelay = a_4.c().m() * 1000;
            }
            if (!a_4.h()) {
                sendBroadcastAction("socket_is_reconnecting");
            }
        }

        @Override
        protected void runInLoopThread() throws Exception {
            SocketLog.debug("SohuReconnectManager", "runInLoopThread " + Thread.currentThread().getId() + " : " + Thread.currentThread().getName());
            // b_3 is checked both before and after the sleep, so a wait that outlives it does not
            // go on to connect.
            if (b_3) {
                SocketLog.debug("SohuReconnectManager", "ReconnectionManager already detached by framework.We decide gave up this reconnection mission!");
                shutdown();
                return;
            }
            SocketLog.debug("SohuReconnectManager", "Reconnect after " + reconnectDelay + " mills ...");
            g.d.a.b.b.a.d.a.a(reconnectDelay);
            if (b_3) {
                SocketLog.debug("SohuReconnectManager", "ReconnectionManager already detached by framework.We decide gave up this reconnection mission!");
                shutdown();
                return;
            }
            if (a_4.h()) {
                sendBroadcastAction("socket_connect_success");
                shutdown();
                return;
            }
            // When v() is false, the manager unbinds itself through j before stopping, instead of
            // connecting.
            if (!a_4.c().v()) {
                ReconnectManager.this.j();
                shutdown();
                return;
            }
            ConnectionInfo info = a_4.d();
            SocketLog.debug("SohuReconnectManager", "Reconnect the server " + info.getIp() + ":" + info.getPort() + " ...");
            // h() is checked again while holding a_4's lock, so connect is only called if a_4
            // still reports false at that moment.
            synchronized (a_4) {
                if (!a_4.h()) {
                    sendBroadcastAction("socket_is_reconnecting");
                    a_4.connect();
                } else {
                    sendBroadcastAction("socket_connect_success");
                    shutdown();
                }
            }
        }

        @Override
        protected void loopFinish(Exception e) {

        }
    }
}
