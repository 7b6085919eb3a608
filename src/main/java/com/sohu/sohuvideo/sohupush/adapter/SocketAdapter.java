/*
 * Relays socket events to a SocketListener and runs the push protocol on top of them. On connect,
 * h sends a RegisterBean built from SocketHelper.socketInfo and starts the heartbeat. Incoming
 * frames in f are parsed by ProtocolHelper and routed by codec type and service name. Register
 * receipts with codes 300, 400 or 500, and upstream receipts with any code other than 200, call
 * requestReconnect, which sets needReconnect and disconnects; the later disconnect callback e
 * consumes that flag and connects again. Listener notifications only happen after
 * setSocketListener, and detach drops both the manager and the listener.
 */
package com.sohu.sohuvideo.sohupush.adapter;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sohupush.SocketHelper;
import com.sohu.sohuvideo.sohupush.SocketInfo;
import com.sohu.sohuvideo.sohupush.SocketListener;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.sohupush.bean.MsgResponseModel;
import com.sohu.sohuvideo.sohupush.bean.Payload;
import com.sohu.sohuvideo.sohupush.exception.SocketException;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;
import com.sohu.sohuvideo.sohupush.protocol.proto.MsgBean;
import com.sohu.sohuvideo.sohupush.protocol.proto.PulseBean;
import com.sohu.sohuvideo.sohupush.protocol.proto.RegisterBean;
import com.sohu.sohuvideo.sohupush.util.SocketLog;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.c.b;
import com.xuhao.didi.socket.client.sdk.client.e.c;

public class SocketAdapter extends b {
    private c connectionManager;
    private boolean reconnecting;
    /**
     * Set only by requestReconnect and cleared only in e, after the reconnect. If e is called with
     * a listener missing or with a non-null exception, the flag stays true until a later
     * disconnect with a null exception.
     */
    private boolean needReconnect = false;
    private SocketListener listener;

    public SocketAdapter(c manager, boolean isReconnection) {
        LogUtils.d("SocketAdapter", "fyf--------SocketAdapter(): @" + hashCode());
        connectionManager = manager;
        reconnecting = isReconnection;
    }

    @Override
    public void h(ConnectionInfo info, String action) {    // 连接成功
        SocketLog.debug("SocketAdapter", "onSocketConnectionSuccess(), " + this);
        SocketInfo socketInfo = SocketHelper.socketInfo;
        // The RegisterBean carries every identity field from socketInfo plus the current sync flag
        // from SocketServiceManager. Its receipt comes back through f under "/register", and its
        // send is confirmed in g.
        connectionManager.send(new RegisterBean(socketInfo.app, socketInfo.platform, socketInfo.token, socketInfo.version, socketInfo.uid, socketInfo.vendor,SocketServiceManager.getInstance().isSyncEnabled(), socketInfo.passport));
        // The same object returned by f() is used again in the pong branch of f, which calls i()
        // on it. Here PulseBean is installed with l before a() is called.
        g.d.a.b.a.a.a.d_2 pulseSender = connectionManager.f();
        pulseSender.l(new PulseBean());
        pulseSender.a();
        if (reconnecting) {
            reconnecting = false;
        }
        SocketLog.debug("SocketAdapter", "onSocketConnectionSuccess(), SocketAdapter: connect success, send RegisterBean, token = "
                + socketInfo.token + ", uid = " + socketInfo.uid);
        if (listener != null) {
            listener.onConnectSuccess2();
        }
    }

    @Override
    public void b(ConnectionInfo info, String action, Exception e) {    // 连接失败
        // A failed connect reaches the listener only as onReconnectError. With no listener,
        // nothing is logged or reported.
        if (listener != null) {
            SocketLog.debug("SocketAdapter", "SocketAdapter: connect failed@" + this.hashCode());
            listener.onReconnectError(e);
        }
    }

    @Override
    public void e(ConnectionInfo info, String action, Exception e) {    // 连接断开
        // The reconnect check is nested inside this null check, so a pending needReconnect is not
        // acted on while no listener is set.
        if (listener != null) {
            listener.onConnectionError(e);
            if (e != null) {
                SocketLog.debug("SocketAdapter", "SocketAdapter: disconnect with exception");
            } else {
                SocketLog.debug("SocketAdapter", "SocketAdapter: disconnect by server , needReconnect = " + needReconnect);
                // Worked case: a register receipt with code 300 calls requestReconnect, which sets
                // the flag and disconnects. This callback then gets a null exception, calls
                // connect() and clears the flag, so one request yields one reconnect.
                if (needReconnect) {
                    connectionManager.connect();
                    needReconnect = false;
                }
            }
        }
    }

    @Override
    public void f(ConnectionInfo info, String action, OriginalData originalData) {    // 收到服务端数据
        // On a SocketException, response stays null. The listener is told about the error, and
        // execution then falls through to the "can't receive" log at the end.
        MsgResponseModel response = null;
        try {
            response = ProtocolHelper.parseMessage(originalData.getHeadBytes(), originalData.getBodyBytes());
        } catch (SocketException e) {
            LogUtils.e("SocketAdapter", e);
            SocketLog.exception("SocketAdapter", e);
            if (listener != null) {
                listener.onSocketException(e);
            }
        }
        if (response != null) {
            // Only codec type 0 with "/hb/pong" is handled. Any other type-0 message is dropped
            // silently, because the branches below only test for codec type 1.
            if (response.codecType == 0 && response.serviceName.equals("/hb/pong")) {    // pong
                if (connectionManager != null) {
                    connectionManager.f().i();    //收到心跳包（同服务端）的应答，重置心跳
                }
                SocketLog.debug("SocketAdapter", "SocketAdapter: receive pong from server@" + hashCode());
                return;
            }
            if (response.codecType == 1) {
                if (response.serviceName.equals("/register")) {    //收到注册回执
                    Payload payload = response.payload;
                    // A register receipt is acted on only when its payload exists and m_type is 2.
                    // Anything else is ignored without logging.
                    if (payload == null || payload.m_type != 2) {
                        return;
                    }
                    int code = payload.code;
                    // Codes other than 200, 300, 400 and 500 fall through every branch and change
                    // nothing.
                    if (code == 200) {       // 注册成功
                        SocketLog.debug("SocketAdapter", "SocketAdapter: register success, token = "
                                + payload.token);
                        // The flag is cleared before the listener is notified, so
                        // onRegisterSuccess already sees registration as no longer needed.
                        SocketServiceManager.getInstance().setNeedRegister(false);    //重置注册标志
                        if (listener != null) {
                            listener.onRegisterSuccess();
                        }
                    } else if (code == 300) {//连接数超过限制
                        SocketLog.debug("SocketAdapter", "SocketAdapter: server is full ");
                        requestReconnect();        //服务已满，重连
                    } else if (code == 400) {//检验失败
                        SocketLog.debug("SocketAdapter", "SocketAdapter: 400 server check failed");
                        requestReconnect();        //注册失败，重连
                    } else if (code == 500) {//服务端错误
                        SocketLog.debug("SocketAdapter", "SocketAdapter: 500 server error");
                        requestReconnect();               //注册失败，重连
                    }
                } else if (response.serviceName.equals("/login")) {
                    Payload payload = response.payload;
                    // Login and logout receipts only notify the listener on code 200. Other codes
                    // are just logged.
                    if (payload == null) {
                        return;
                    }
                    SocketLog.debug("SocketAdapter", "SocketAdapter: login receipt. code = " + payload.code
                            + ", ack_id = " + payload.ack_id);
                    if (payload.code == 200) {
                        SocketLog.debug("SocketAdapter", "SocketAdapter: login success");
                        if (listener != null) {
                            listener.onLoginSuccess();
                        }
                    }
                } else if (response.serviceName.equals("/logout")) {
                    Payload payload = response.payload;
                    if (payload == null) {
                        return;
                    }
                    SocketLog.debug("SocketAdapter", "SocketAdapter: logout receipt. code = " + payload.code
                            + ", ack_id = " + payload.ack_id);
                    if (payload.code == 200) {
                        SocketLog.debug("SocketAdapter", "SocketAdapter: logout success");
                        if (listener != null) {
                            listener.onLogoutSuccess();
                        }
                    }
                } else if (response.serviceName.equals("/upstream")) {
                    Payload payload = response.payload;
                    if (null != payload) {
                        // Any non-200 gateway code forces a reconnect, and the receipt is logged
                        // either way. A null payload produces no log at all.
                        if (payload.code != 200) {
                            requestReconnect();
                        }
                        SocketLog.debug("SocketAdapter", "SocketAdapter: " + "receive gateWay response"
                                + ", ack_id:" + payload.ack_id + ",code :" + payload.code + ",error :" + payload.error);
                    }
                } else {
                    // Every other type-1 service name is treated as a pushed message and handed to
                    // the listener unchanged.
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                    SocketLog.debug("SocketAdapter", "SocketAdapter: new msg from server");
                }
            }
        } else {
            SocketLog.debug("SocketAdapter", "SocketAdapter: msg can't receive");
        }
    }

    @Override
    public void g(ConnectionInfo info, String action, ISendable data) {    // 数据发送成功
        // Only RegisterBean and MsgBean are recognised here. Only MsgBean reaches the listener,
        // and any other sendable is ignored.
        if (data instanceof RegisterBean) {
            SocketLog.debug("SocketAdapter", "SocketAdapter: register request send success");
        } else if (data instanceof MsgBean) {
            MsgBean msgBean = (MsgBean) data;
            if (listener != null) {
                listener.onSendMsgSuccess(msgBean);
            }
            SocketLog.debug("SocketAdapter", "SocketAdapter: msg request send success");
        }
    }

    @Override
    public void a(ConnectionInfo info, IPulseSendable data) {  //发送心跳包
        if (data instanceof PulseBean) {
            SocketLog.debug("SocketAdapter", "SocketAdapter: ping request send success@" + this.hashCode());
        }
    }

    public void requestReconnect() {
        // When connectionManager is null or h() returns false, the flag is not set and no
        // disconnect happens, so the request is dropped rather than queued.
        if (connectionManager != null && connectionManager.h()) {
            needReconnect = true;
            connectionManager.disconnect();
        }
    }

    public void detach() {
        // Once detached, f and g skip every listener call.
        connectionManager = null;
        listener = null;
    }

    public void setSocketListener(SocketListener listener) {
        this.listener = listener;
    }

}
