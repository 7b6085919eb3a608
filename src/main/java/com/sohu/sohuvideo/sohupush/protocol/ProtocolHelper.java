/*
 * Encodes outgoing push-socket frames and decodes incoming ones into MsgResponseModel objects. A
 * frame is a 4-byte big-endian length, then msgType, codecType, a 4-byte service-name length and
 * the service name. After the name comes either an 8-byte timestamp (codecType 0) or a protobuf
 * Message$Payload (codecType 1). parseMessage takes the length prefix and the rest of the frame as
 * separate arrays and reads the header with the read* helpers. It hands a protobuf body to
 * convertPayload, which picks a decoding by the payload's action and the service name. For the im
 * action, parseSendPayload decodes the raw data as a SendPacket into Send, Msg and SessionMsgNum
 * beans.
 */
package com.sohu.sohuvideo.sohupush.protocol;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.MsgResponseModel;
import com.sohu.sohuvideo.sohupush.bean.Payload;
import com.sohu.sohuvideo.sohupush.bean.Send;
import com.sohu.sohuvideo.sohupush.bean.SessionMsgNum;
import com.sohu.sohuvideo.sohupush.exception.ParseException;
import com.sohu.sohuvideo.sohupush.exception.SocketException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import proto.BytesList;
import proto.Message$Payload;
import proto.MsgCount;
import proto.ResourceSpec;
import proto.SendPacket;

public class ProtocolHelper {


    /**
     * packageLength msgType codecType serviceNameLength serviceName payload/timestamp
     * 1. packageLength=4 其后所有数据的总长
     * 2. serviceNameLength=4 serviceName的长度
     * 3. msgType=1
     * 4. codecType=1  1=protobuf 0=时间戳
     * 5. serviceName=n
     * 6. payload=^ codecType=1时 protobuf字节码
     * 7. timestamp=8 codecType=0时
     */
    public static byte[] encodePacket(byte msgType, byte codecType, String serviceName, byte[] payload) {
        int strLen = serviceName.length();
        int payloadLen = 0;
        // A null payload yields a frame with nothing after the service name.
        if (payload != null) {
            payloadLen = payload.length;
        }
        // length counts everything after the length field itself: 1 msgType + 1 codecType + 4 name
        // length + name + payload. For "/push" and a 10-byte payload, length = 1+1+4+5+10 = 21,
        // and the buffer holds 25 bytes.
        int length = 1 + 1 + 4 + strLen + payloadLen;
        ByteBuffer buffer = ByteBuffer.allocate(length + 4);
        // Big-endian matches the decode side, where readInt and readLong use ByteBuffer.allocate's
        // default big-endian order.
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(length);
        buffer.put(msgType);
        buffer.put(codecType);
        buffer.putInt(strLen);
        buffer.put(serviceName.getBytes());
        if (payload != null) {
            buffer.put(payload);
        }
        return buffer.array();
    }


    /**
     * length must be exactly the 4-byte prefix and data the bytes that follow it, so offsets into
     * data start at msgType (index 0), codecType (1), name length (2..5) and name (6..). Missing
     * or empty input throws SocketException, and a malformed field is reported as ParseException
     * carrying the underlying message.
     */
    public static MsgResponseModel parseMessage(byte[] length, byte[] data) throws SocketException{
        if (length == null || length.length <= 0 || data == null || data.length <= 0) {
            throw new SocketException("未读取到包");
        }

        if (length.length != 4) {
            throw new SocketException("头部长度不正确");
        }

        int packageLength = 0;
        try {
            packageLength = readInt(length, 0, 4);
        } catch (Exception e1) {
            throw new ParseException("packageLength 解析错误:" + e1.getMessage());
        }

        int packetLength = data.length;
        // data may be longer than packageLength but not shorter; the body lengths below come from
        // packageLength, so trailing bytes are ignored.
        if (packetLength < packageLength) {
            throw new ParseException("包长度不正确");
        }

        // Six bytes is the smallest header: msgType, codecType and the 4-byte name length.
        if (packetLength < 6) {
            throw new ParseException("包长度不正确");
        }

        MsgResponseModel response = new MsgResponseModel();
        response.packageLength = packageLength;
        response.msgType = data[0];
        response.codecType = data[1];

        int serviceNameLength = 0;
        try {
            serviceNameLength = readInt(data, 2, 4);
            response.serviceNameLength = serviceNameLength;
        } catch (Exception e) {
            throw new ParseException("serviceNameLength 解析出错:" + e.getMessage());
        }

        // Keeps the service-name read inside data.
        if (data.length < 6 + serviceNameLength) {
            throw new ParseException("服务名长度不正确");
        }

        try {
            response.serviceName = readString(data, 6, serviceNameLength);
        } catch (Exception e) {
            throw new ParseException("服务名不正确" + e.getMessage());
        }

        /*
         * 解析低位数据
         */
        if (response.codecType == 0) {
            // The timestamp is whatever packageLength leaves after the header and name; readLong
            // reads the first 8 of those bytes and fails with an underflow if fewer remain.
            int timestampLength = packageLength - 6 - serviceNameLength;
            try {
                response.timestamp = readLong(data, 6 + serviceNameLength, timestampLength);
            } catch (Exception e) {
                throw new ParseException("时间戳解析错误:" + e.getMessage());
            }
        }else if(response.codecType==1){
            // Example: packageLength 21 with a 5-byte name gives a 10-byte payload starting at
            // index 11.
            int payloadLength = packageLength - 6 - serviceNameLength;
            Message$Payload payload;
            try {
                payload = readPayloadProto(data,6 + serviceNameLength,payloadLength);
                response.payload = convertPayload(payload,response.serviceName);
            } catch (Exception e) {
                throw new ParseException("payload格式不正确:"+e.getMessage());
            }
        }
        // Any other codecType returns the model with only the header fields set.
        return response;
    }


    /**
     * Null maps to null; otherwise the bytes are decoded as UTF-8.
     */
    private static String byteStringToString(ByteString bytes) {
        String result = null;
        if (bytes != null) {
            result = bytes.toStringUtf8();
        }
        return result;
    }

    /**
     * Decodes an im payload's raw bytes as a SendPacket and stores the resulting Send in
     * result.content. A protobuf parse failure propagates to convertPayload before result is
     * touched.
     */
    private static void parseSendPayload(Payload result, ByteString sendbBytes) throws InvalidProtocolBufferException {
        //pb的ByteString数据转byte[]数据
        int sendLength = sendbBytes.size();
        // The buffer is exactly the ByteString's size, so array() below is the whole packet with
        // no padding.
        ByteBuffer sendBuffer = ByteBuffer.allocate(sendLength);
        sendBuffer.put(sendbBytes.toByteArray(), 0, sendLength);
        ((Buffer) sendBuffer).flip();
        //proto.SendPacket对应send
        SendPacket  sendPacket = SendPacket.parseFrom(sendBuffer.array());
        //每次解析新建send
        Send send = new Send();
        send.id = sendPacket.getId();
        send.type = sendPacket.getType();
        send.count = sendPacket.getCount();
        send.deliverType = sendPacket.getDeliverType();
        send.batchId = sendPacket.getBatchId();
        //proto.ResourceSpec列表对应msgs
        List<ResourceSpec> msgsList = sendPacket.getMsgsList();
        // Each non-null ResourceSpec becomes one Msg, kept in list order.
        if(null != msgsList) {
            List<Msg> msgs = new ArrayList<Msg>() ;
            for (int i = 0; i < msgsList.size(); i++) {
                //proto.ResourceSpec对应msg
                ResourceSpec resourceSpec = msgsList.get(i);
                if (resourceSpec != null) {
                    Msg msg = new Msg();
                    msg.from_uid = resourceSpec.getName();
                    msg.nick_name = resourceSpec.getTitle();
                    msg.session_id = resourceSpec.getUrl();
                    // For example, a stored value of 5 gives 5000; the multiply is done in long.
                    msg.msgId = resourceSpec.getTimestamp() * 1000L;//convert SecondStamp to MilliStamp
                    msg.send_time = resourceSpec.getSource();
                    msg.category = resourceSpec.getCategory();
                    msg.local_id = resourceSpec.getKind();
                    msg.msgStatus = resourceSpec.getCount();
                    msg.risk_msg = resourceSpec.getRiskMsg();
                    msg.read_status = resourceSpec.getReadStatus();
                    List<String> localUidsList = resourceSpec.getTagsList();
                    // All tags are copied into to_uid and the first also becomes local_uid; with
                    // no tags both stay unset.
                    if(null != localUidsList && localUidsList.size() > 0){
                        msg.to_uid = new ArrayList<String>(localUidsList);
                        msg.local_uid = localUidsList.get(0);
                    }
                    msg.rel_msg_id = resourceSpec.getExpires();
                    // Detail supplies a copied quick-reply emoji list and the pugc_video_type
                    // value.
                    if (resourceSpec.getDetail()!= null) {
                        List<String> quickReplyEmojisArrayList = resourceSpec.getDetail().getTagsList();
                        msg.quick_reply_emoji = new ArrayList<String>(quickReplyEmojisArrayList);
                        msg.pugc_video_type = resourceSpec.getDetail().getVersion();
                    }
                    msg.content = resourceSpec.getHash().toStringUtf8();
                    msgs.add(msg);
                }
            }
            send.msgs = msgs;
        }
        //proto.MsgCount对应msgCounts
        Map<String, proto.MsgCount>  msgCountMap = sendPacket.getMsgCountsMap();
        // Each entry keeps its session key and gets a SessionMsgNum with the delivered and read
        // counts; the new map replaces send.msgCounts as a whole.
        if(null != msgCountMap) {
            Map<String, SessionMsgNum>  sessionMsgNumMap = new HashMap<String, SessionMsgNum>();
            Iterator msgCountMapIt = msgCountMap.entrySet().iterator();
            while(msgCountMapIt.hasNext()) {
                Map.Entry<String, proto.MsgCount> msgCountItem = (Map.Entry<String, proto.MsgCount>)msgCountMapIt.next();
                proto.MsgCount sessionMsgNumPb = msgCountItem.getValue();
                SessionMsgNum sessionMsgNumItem = new SessionMsgNum();
                sessionMsgNumItem.delivered = sessionMsgNumPb.getDelivered();
                sessionMsgNumItem.read = sessionMsgNumPb.getRead();
                sessionMsgNumMap.put(msgCountItem.getKey(), sessionMsgNumItem);
            }
            send.msgCounts = sessionMsgNumMap;
        }
        //绑定整个send
        result.content = send;
    }

    /**
     * Copies len bytes from src starting at index size and reads a big-endian int from the first
     * 4. Fewer than 4 bytes, or a range past the end of src, throws, and parseMessage turns that
     * into ParseException.
     */
    private static int readInt(byte[] src, int size, int len) {
        ByteBuffer buffer = ByteBuffer.allocate(len);
        buffer.put(src, size, len);
        ((Buffer) buffer).flip();
        return buffer.getInt();
    }

    /**
     * Same copy-then-read pattern as readInt, for an 8-byte long.
     */
    private static long readLong(byte[] src, int size, int len) {
        ByteBuffer buffer = ByteBuffer.allocate(len);
        buffer.put(src, size, len);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    /**
     * The copied slice is exactly len bytes, so the protobuf parser sees only the payload and none
     * of the trailing data.
     */
    private static Message$Payload readPayloadProto(
            byte[] src, int size, int len)
            throws InvalidProtocolBufferException {
        ByteBuffer buffer = ByteBuffer.allocate(len);
        buffer.put(src, size, len);
        ((Buffer) buffer).flip();
        return Message$Payload.parseFrom(buffer.array());
    }

    /**
     * Decodes with the platform default charset.
     */
    private static String readString(byte[] arr, int size, int len) {
        ByteBuffer buffer = ByteBuffer.allocate(len);
        buffer.put(arr, size, len);
        ((Buffer) buffer).flip();
        return new String(buffer.array());
    }

    /**
     * Copies the Message$Payload header fields into a Payload, then decodes the raw data by
     * action. im is checked first, so an im payload takes that path even on the /push service.
     * /push gets the JSON in payloadBytes and each item of detail, and the listed actions get the
     * raw data as a UTF-8 string in content. Anything else keeps only the header fields.
     */
    private static Payload convertPayload(Message$Payload source,String serviceName){

        Payload result = new Payload();
        if (null != source) {
            result.app = source.getBody();
            result.platform = source.getSubtitle();
            result.token = source.getTitle();
            result.code = source.getCode();
            result.m_type = source.getPriority();
            result.seq = source.getBadge();
            result.service = source.getAction();
            result.ack_id = source.getUrl();
            result.msg_id = source.getPushId();
            result.error = source.getSummary();
            if(source.getAction().equals("im")){
                LogUtils.d("ProtocolHelper", "service IM received");
                ByteString contentBytes = source.getRawData();
                try {
                    // A malformed SendPacket is only printed; the payload is still returned,
                    // without content.
                    parseSendPayload(result, contentBytes);
                }
                catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            else if (serviceName.equals("/push")) {
                LogUtils.d("ProtocolHelper", "service Push received");
                ByteString pushbBytes = source.getPayloadBytes();
                if(null != pushbBytes)
                    result.push_content_json = byteStringToString(pushbBytes);//目标数据
                BytesList mbBytes = source.getDetail();
                if(null != mbBytes ) {
                    List<String> mList = new ArrayList<String>();
                    // Items keep their order in multi_push_json.
                    for (int i = 0; i < mbBytes.getItemCount(); i++) {
                        ByteString mItem = mbBytes.getItem(i);
                        mList.add(byteStringToString(mItem));
                    }
                    result.multi_push_json = mList;
                }
            }
            else if(source.getAction().equals("like") ||
                            source.getAction().equals("lianmai") ||
                            source.getAction().equals("pm") ||
                            source.getAction().equals("log") ||
                            source.getAction().equals("feed") ||
                            source.getAction().equals("mediacontrol") ||
                            source.getAction().equals("followaction") ||
                            source.getAction().equals("stt") ||
                            source.getAction().equals("AISearch") ||
                            source.getAction().equals("AISearch_action")){

                result.content = byteStringToString(source.getRawData());//目标数据
            }
        }
        return  result;
    }


}
