/*
 * Receives push-channel broadcasts and handles each on the Handler's thread, choosing the behavior
 * by intent action. Connection, registration-failure and exception actions are only logged.
 * Registration success re-sends login (for a logged-in user) and the current foreground state
 * through SocketInterface, and login success triggers offline sync. Message actions pull a
 * serialized MsgResponseModel from the extras. Log-retrieval messages are reported and uploaded
 * via LogManager, AI search notifications are parsed as JSON into an action list for
 * AISearchUtils, and blacklist messages are ignored.
 */
package com.sohu.ai.control.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONException;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.control.util.AISearchUtils;
import com.sohu.ai.models.LogRetrieve;
import com.sohu.ai.models.SearchAIChatActionListModel;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.LogManager;
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.sohupush.bean.MsgResponseModel;
import com.sohu.sohuvideo.sohupush.bean.Payload;

/**
 * 接收 push 对外分发的消息广播
 *
 */
public class SocketPushMessageReceiver extends BroadcastReceiver {

    /**
     * Created when the receiver is constructed, so it posts to the Looper of the thread that built
     * the receiver; onReceive uses it to run each broadcast's handling later rather than inside
     * onReceive itself.
     */
    Handler handler = new Handler();

    public SocketPushMessageReceiver() {
        super();
    }

    /**
     * get message from intent
     */
    private MsgResponseModel getMessageFromIntent(Intent intent) {
        // Returns null when the intent has no extras, when the message extra is missing, or when
        // it is not a MsgResponseModel, in which case the cast failure is caught and logged.
        Bundle b = intent.getExtras();
        if (b != null) {
            try {
                MsgResponseModel ret;
                ret = (MsgResponseModel) b.getSerializable("message");
                return ret;
            } catch (Exception e) {
                LogUtils.e("SocketPushMessageReceiver", "ACTION_PROTO_MESSAGE_RECEIVED failed with msg cast error", e);
                return null;
            }
        }
        return null;
    }

    private void handleMessage(MsgResponseModel msg) {
        if (msg == null || msg.payload == null) {
            return;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        // action is read once here and captured with intent in the posted Runnable, since both
        // must be final to be used inside it; a null action makes the Runnable do nothing.
        final String action = intent.getAction();
        handler.post(new Runnable() {
            public void run() {
                if (action != null) {
                    // Actions are compared one by one and an action matching none of them is
                    // ignored; the first four branches only log.
                    if (action.equals("com.sohu.sohuvideo.sohupush.proto.message.received")) {
                        LogUtils.d("SocketPushMessageReceiver", "自建通道收到一条推送消息");
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.connect.failed")) {
                        LogUtils.d("SocketPushMessageReceiver", "--自建通道连接失败--");
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.connect.success")) {
                        LogUtils.d("SocketPushMessageReceiver", "自建通道连接成功");
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.disconnect")) {
                        String msg = "";
                        LogUtils.d("SocketPushMessageReceiver", "--自建通道连接断开--" + msg);
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.register.success")) {
                        LogUtils.d("SocketPushMessageReceiver", "自建通道注册成功");
                        // After registration succeeds, login is sent again only for a logged-in
                        // user. The current foreground or background state is then reported, read
                        // from the lifecycle monitor when the Runnable runs.
                        if (SohuUserManager.getInstance().isLogin()) {
                            SocketInterface.onLogin2();
                        }
                        SocketInterface.onForeOrBackground(!ActivityLifecycleMonitor.getInstance().isInBackground());
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.register.failed")) {
                    	// Registration failure text comes from the optional exception_msg extra
                    	// and stays empty when that extra is absent.
                    	String msg = "";
                        if (intent.hasExtra("exception_msg")) {
                            msg = intent.getStringExtra("exception_msg");
                        }
                        LogUtils.d("SocketPushMessageReceiver", "--自建通道注册失败--" + msg);
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.login.success")) {
                        LogUtils.d("SocketPushMessageReceiver", "自建通道登录成功");
                        // Offline message sync runs only when a user is logged in, the same check
                        // used after registration.
                        if (SohuUserManager.getInstance().isLogin()) {
                            SocketInterface.syncOffset2();
                        }
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.exception")) {
                        LogUtils.d("SocketPushMessageReceiver", "--自建通道出现异常！--");
                    } else if (
                            action.equals("com.sohu.sohuvideo.sohupush.im.msg.received")
                                    || action.equals("com.sohu.sohuvideo.sohupush.stack.notify.msg.received")
                                    || action.equals("com.sohu.sohuvideo.sohupush.social.feed.notify.msg.received")
                                    ) {
                        // These three actions share one path: the message is extracted and passed
                        // to handleMessage, which returns at once when the message or its payload
                        // is null.
                        MsgResponseModel msg = getMessageFromIntent(intent);
                        handleMessage(msg);
                    } else if (action.equals("com.sohu.sohuvideo.sohupush.log.msg.received")) {
                        LogUtils.d("SocketPushMessageReceiver", "--日志回捞通知！--");
                        MsgResponseModel msg = getMessageFromIntent(intent);

                        // The retrieval notice is reported even without a usable message: msgInfo
                        // falls back to the text "msg is null", and the third argument is true.
                        String msgInfo = "msg is null";
                        if (msg != null && msg.payload != null && msg.payload.content != null) {
                            msgInfo = msg.payload.content.toString();
                        }
                        UserActionStatistUtil.sendRetrieveLog("0", msgInfo, true);

                        if (msg != null && msg.payload != null && msg.payload.content != null) {
                            // The payload content's string form is parsed by fastjson into a
                            // LogRetrieve and uploaded with the flag true. This step runs only
                            // when message, payload and content are all present.
                            LogRetrieve bean = com.alibaba.fastjson.JSON.parseObject(msg.payload.content.toString(), LogRetrieve.class);
                            LogManager.Companion.getInstance().upload(bean, true);
                        }
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.blacklist.uid.msg.received")) {
                        // 屏蔽用户推送不做处理
                    }
                    else if (action.equals("com.sohu.sohuvideo.sohupush.ai.search.notify.received")) {
                        MsgResponseModel msg = getMessageFromIntent(intent);
                        if (msg != null) {
                            Payload payload = msg.payload;
                            if (payload != null && payload.content != null) {
                                // The content is turned into its string form and logged before
                                // parsing; blank text skips parsing without any further log.
                                String jsonStr = payload.content.toString();
                                LogUtils.d("SocketPushMessageReceiver", "ACTION_AI_SEARCH_NOTIFY_MSG_RECEIVED jsonStr = " + jsonStr);
                                if (StringUtils.isNotBlank(jsonStr)) {
                                    SearchAIChatActionListModel actionModel = null;
                                    // Malformed JSON throws JSONException, which is caught and
                                    // logged. actionModel stays null, so the else branch below
                                    // logs a second error.
                                    try {
                                        actionModel = com.alibaba.fastjson.JSON.parseObject(jsonStr, SearchAIChatActionListModel.class);
                                    } catch (JSONException e) {
                                        LogUtils.e("SocketPushMessageReceiver", "ACTION_AI_SEARCH_NOTIFY_MSG_RECEIVED ", e);
                                    }
                                    if (actionModel != null) {
                                        AISearchUtils.INSTANCE.handleActionList(actionModel);
                                    } else {
                                        LogUtils.e("SocketPushMessageReceiver", "ACTION_AI_SEARCH_NOTIFY_MSG_RECEIVED actionModel==null");
                                    }
                                }
                            } else {
                                // Reached when the payload or its content is null; it logs the
                                // same "msg is null" text as the outer else.
                                LogUtils.e("SocketPushMessageReceiver", "ACTION_AI_SEARCH_NOTIFY_MSG_RECEIVED msg is null");
                            }
                        } else {
                            LogUtils.e("SocketPushMessageReceiver", "ACTION_AI_SEARCH_NOTIFY_MSG_RECEIVED msg is null");
                        }
                    }

                }
            }
        });
    }

}
