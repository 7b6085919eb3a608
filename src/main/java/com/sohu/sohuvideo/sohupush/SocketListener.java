/*
 * Callback contract through which the socket layer reports connection, login, registration and
 * logout outcomes, connection and reconnect errors, sent messages, server responses and error
 * codes; SocketHelper.start hands an implementation to its SocketAdapter.
 */
package com.sohu.sohuvideo.sohupush;

import com.sohu.sohuvideo.sohupush.bean.MsgResponseModel;
import com.sohu.sohuvideo.sohupush.exception.SocketException;
import com.sohu.sohuvideo.sohupush.protocol.proto.MsgBean;

public interface SocketListener  {

    /**
     * 连接成功
     */
    void onConnectSuccess2();

    void onLogoutSuccess();

    /**
     * 连接失败
     *
     */
    void onConnectionError(Exception e);

    void onLoginSuccess();

    void onRegisterSuccess();

    void onReconnectError(Exception e);

    /**
     * 消息接收
     * @param msgBean
     */
    void onSendMsgSuccess(MsgBean msgBean);

    /**
     * 回执
     */
    void onResponse(MsgResponseModel responseModel);

    /**
     * 异常返回码
     * @param e
     */
    void onSocketException(SocketException e);


}
