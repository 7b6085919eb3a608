/*
 * Acknowledges a push: the url travels as UTF-8 raw data, with the action and push id, in a
 * protobuf payload built once in the constructor and framed for the "/ack" path by parse.
 */
package com.sohu.sohuvideo.sohupush.protocol.proto;

import com.google.protobuf.ByteString;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;

import proto.Message$Payload;

public class ConfirmMsg extends BaseBean {
	private Message$Payload payload;

	public ConfirmMsg(String url, String action, String pushId) {
		Message$Payload.Builder payloadBuilder = Message$Payload.newBuilder();
		payloadBuilder.setRawData(ByteString.copyFromUtf8(url));
		payloadBuilder.setAction(action);
		payloadBuilder.setPushId(pushId);
		payload = payloadBuilder.build();
	}

	@Override
	public byte[] parse() {
		return ProtocolHelper.encodePacket((byte) 0x00, (byte) 0x01, "/ack", payload.toByteArray());
	}


}
