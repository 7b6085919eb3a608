/*
 * Wraps a custom event for upload: the content goes in as UTF-8 raw data, a generated id goes in
 * the url field, and parse frames the payload with the event string itself as the packet path.
 */
package com.sohu.sohuvideo.sohupush.protocol.proto;

import com.google.protobuf.ByteString;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import java.util.Random;

import proto.Message$Payload;

public class EventBean extends BaseBean {

    private static final String TAG = "EventBean";

    private Message$Payload payload;

    private String content;
    private String event;

    public EventBean(String event, String content) {
        this.content = content;
        this.event = event;
        Message$Payload.Builder payloadBuilder = Message$Payload.newBuilder();
        payloadBuilder.setRawData(ByteString.copyFromUtf8(content));
        // 时间戳加随机数作为ackId
        String ackId = System.currentTimeMillis() + "" + new Random().nextInt(10000);
        payloadBuilder.setUrl(ackId);
        payload = payloadBuilder.build();
        SocketLog.debug(TAG, "event = " + event + ", content = " + content + ", ackId = " + ackId);
    }

    @Override
    public byte[] parse() {
        byte[] result = ProtocolHelper.encodePacket((byte) 0x00, (byte) 0x01, event, payload.toByteArray());
        return result;
    }
}
