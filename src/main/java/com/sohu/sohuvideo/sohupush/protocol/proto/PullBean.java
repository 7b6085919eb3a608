/*
 * Frames a "/pull" request with the same header bytes as the other beans and a null body, so every
 * call yields an identical packet.
 */
package com.sohu.sohuvideo.sohupush.protocol.proto;

import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;

//拉取消息
//注意 没有消息体部分
public class PullBean extends BaseBean {
	@Override
	public byte[] parse() {
		return ProtocolHelper.encodePacket((byte)0x00, (byte)0x01, "/pull", null);
	}
}
