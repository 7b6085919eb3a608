/*
 * Builds the "/upstream" IM packets: acks, single sends or reports, and full or paged session
 * syncs. Each static factory fills a ReceiveMessage$Receive with a status code, sender and
 * summary, plus either an InfoDetail or a ResourceSpec. getPayload then wraps it in a
 * Message$Payload with action "im". parse serializes that payload, so a bean is only usable when
 * it comes from a factory; the plain constructor leaves payload null.
 */
package com.sohu.sohuvideo.sohupush.protocol.proto;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.google.protobuf.ByteString;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import java.util.Map;
import java.util.Random;

import proto.InfoDetail;
import proto.Message$Payload;
import proto.MsgCount;
import proto.ReceiveMessage$Receive;
import proto.ResourceSpec;
import proto.TagList;

public class MsgBean extends BaseBean {
    private static final long serialVersionUID = 7913798373933275868L;
    private static final String TAG = "MsgBean";

    /**
     * Status codes written to the Receive status field; the factories take them as the status
     * argument, and getAckBean always uses PULL_ALL_SESSION_ACK.
     */
    public static int PULL_ALL_SESSION_ACK = 10;
    public static int SYNC_ALL_NEW_SESSION = 9;
    public static int TYPE_DELETE_SESSION = 8;// 删除会话
    public static int TYPE_REPORT = 7;// 上报消息
    @Deprecated public static int TYPE_OFFSET = 1;
    public static int TYPE_PULL = 2;// 拉取消息
    public static int TYPE_SEND = 0;

    public Msg msg;
    private Message$Payload payload;

    /**
     * Unlike the other factories, the passport becomes both the Receive summary and the payload
     * deep link, and the token is sent as the sender.
     */
    public static MsgBean getAckBean(String titleStr, String pushId, String tokenStr, String passport) {
        MsgBean msgBean = new MsgBean();
        InfoDetail.Builder syncInfoBuilder = InfoDetail.newBuilder();
        syncInfoBuilder.setTitle(titleStr);
        // Blank push ids are left out of the InfoDetail instead of being sent as empty strings.
        if (StringUtils.isNotBlank(pushId)) {
            syncInfoBuilder.setPushId(pushId);
        }
        ReceiveMessage$Receive.Builder receiveBuilder = ReceiveMessage$Receive.newBuilder();
        receiveBuilder.setStatus(MsgBean.PULL_ALL_SESSION_ACK);
        receiveBuilder.setSender(tokenStr);
        receiveBuilder.setSummary(passport);
        receiveBuilder.setInfo(syncInfoBuilder);
        // 时间戳加随机数作为消息id
        String mId = System.currentTimeMillis() + "" + new Random().nextInt(10000);
        msgBean.payload = getPayload(passport, mId, mId, receiveBuilder);
        return msgBean;
    }

    /**
     * s goes to the payload url and pushId to its push id field; the sync and ack factories pass
     * the same generated id for both.
     */
    private static Message$Payload getPayload(String tokenStr, String s, String pushId,
            ReceiveMessage$Receive.Builder receiveBuilder) {
        Message$Payload.Builder payloadBuilder = Message$Payload.newBuilder();
        payloadBuilder.setUrl(s);

        payloadBuilder.setPushId(pushId);
        SocketLog.debug(TAG, "msgId :" + pushId);

        ReceiveMessage$Receive receive = receiveBuilder.build();
        if (receive != null) {
            // A failure while setting the deep link or raw data is only logged; the payload is
            // still built with url, push id and action but without the serialized Receive.
            try {
                payloadBuilder.setDeepLink(tokenStr);
                payloadBuilder.setRawData(receive.toByteString());
            } catch (Exception e) {
                SocketLog.debug(TAG, "receive error" + e.getMessage());
            }
        }
        payloadBuilder.setAction("im");
        return payloadBuilder.build();
    }

    /**
     * Maps Msg fields onto ResourceSpec: content becomes hash bytes, from_uid the name, nick_name
     * the title, local_id the kind, to_uid the tags and send_time the source. local_id is also the
     * payload push id, while the url gets a generated id. The Msg is kept on the bean in the
     * public msg field.
     */
    public static MsgBean getSendMsgBean(int status, Msg msg, String userId, String tokenStr) {
        MsgBean msgBean = new MsgBean();
        msgBean.msg = msg;
        ResourceSpec.Builder resourceSpecBuilder = ResourceSpec.newBuilder();
        resourceSpecBuilder.setHash(ByteString.copyFromUtf8(msg.content));
        resourceSpecBuilder.setName(msg.from_uid);
        resourceSpecBuilder.setTitle(msg.nick_name);
        resourceSpecBuilder.setKind(msg.local_id);
        resourceSpecBuilder.addAllTags(msg.to_uid);
        resourceSpecBuilder.setSource(msg.send_time);

        // Zero means there is no related message, so the expires field is left unset.
        if (msg.rel_msg_id != 0L) {
            resourceSpecBuilder.setExpires(msg.rel_msg_id);//传递相关消息id
        }

        if (msg.pugc_video_type != 0) {
            TagList.Builder tagListBuilder = TagList.newBuilder();
            tagListBuilder.setVersion(msg.pugc_video_type);
            resourceSpecBuilder.setDetail(tagListBuilder);
        }

        // Only report beans carry the session id, server message id and message status, in the
        // url, timestamp and count fields.
        if (status == TYPE_REPORT) {
            resourceSpecBuilder.setUrl(msg.session_id);
            resourceSpecBuilder.setTimestamp(msg.msgId);
            resourceSpecBuilder.setCount(msg.msgStatus);
        }

        ReceiveMessage$Receive.Builder receiveBuilder = ReceiveMessage$Receive.newBuilder();
        receiveBuilder.setStatus(status);
        receiveBuilder.setSender(userId);
        receiveBuilder.setSummary(tokenStr);
        receiveBuilder.setMsg(resourceSpecBuilder);

        // 时间戳加随机数作为消息id
        String mId = System.currentTimeMillis() + "" + new Random().nextInt(10000);
        msgBean.payload = getPayload(tokenStr, mId, msg.local_id, receiveBuilder);
        return msgBean;
    }

    /**
     * Sends the local per-session message counts so the other side can work out which sessions
     * need new messages.
     */
    public static MsgBean getSyncMsgBean(int status, Map<String, MsgCount> localSessionMsgCount,
            String userId, String tokenStr) {
        MsgBean msgBean = new MsgBean();
        InfoDetail.Builder syncInfoBuilder = InfoDetail.newBuilder();
        syncInfoBuilder.putAllMsgCount(localSessionMsgCount);

        ReceiveMessage$Receive.Builder receiveBuilder = ReceiveMessage$Receive.newBuilder();
        receiveBuilder.setStatus(status);
        receiveBuilder.setSender(userId);
        receiveBuilder.setSummary(tokenStr);
        receiveBuilder.setInfo(syncInfoBuilder);
        // 时间戳加随机数作为消息id
        String mId = System.currentTimeMillis() + "" + new Random().nextInt(10000);
        msgBean.payload = getPayload(tokenStr, mId, mId, receiveBuilder);
        return msgBean;
    }

    /**
     * 分页同步消息
     */
    public static MsgBean getSyncMsgByPageBean(int status, long timestamp,
            Map<String, MsgCount> localSessionMsgCount, String userId, String tokenStr,
            int pageNo, int pageSize) {
        // Same as getSyncMsgBean, plus the page number, page size and timestamp in the InfoDetail.
        MsgBean msgBean = new MsgBean();
        InfoDetail.Builder syncInfoBuilder = InfoDetail.newBuilder();
        syncInfoBuilder.putAllMsgCount(localSessionMsgCount);
        syncInfoBuilder.setPageNo(pageNo);
        syncInfoBuilder.setPageSize(pageSize);
        syncInfoBuilder.setTimestamp(timestamp);

        ReceiveMessage$Receive.Builder receiveBuilder = ReceiveMessage$Receive.newBuilder();
        receiveBuilder.setStatus(status);
        receiveBuilder.setSender(userId);
        receiveBuilder.setSummary(tokenStr);
        receiveBuilder.setInfo(syncInfoBuilder);
        // 时间戳加随机数作为消息id
        String mId = System.currentTimeMillis() + "" + new Random().nextInt(10000);
        msgBean.payload = getPayload(tokenStr, mId, mId, receiveBuilder);
        LogUtils.d(TAG, "dbg--------getSyncMsgByPageBean(): result msgId = " + mId);
        return msgBean;
    }

    @Override
    public byte[] parse() {
        byte[] result = ProtocolHelper
                .encodePacket((byte) 0x00, (byte) 0x01, "/upstream", payload.toByteArray());
        return result;
    }
}
