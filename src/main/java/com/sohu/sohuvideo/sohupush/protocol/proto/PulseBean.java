/*
 * Builds the heartbeat: an 8-byte value with the current millisecond time in the low bits and flag
 * bits above it, framed for "/hb/ping". The foreground flag is read from SocketServiceManager on
 * each parse call, so each beat reports the current state.
 */
package com.sohu.sohuvideo.sohupush.protocol.proto;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;

public class PulseBean implements IPulseSendable {

	private static final String TAG = "PulseBean";
	/**
	 * Bit 61 is the foreground flag and bit 62 is always set; both sit well above the 42 time
	 * bits.
	 */
	private static final int TIME_COUNT_BITS = 42;// 存放时间的位数
	private static final int BF_AT_BIT = TIME_COUNT_BITS + 19;// 前台标志位
	private static final int NF_AT_BIT = TIME_COUNT_BITS + 20;


	@Override
	public byte[] parse() {
		long timestamp = System.currentTimeMillis();
		long result = setBit(0, NF_AT_BIT);
		boolean foreground = SocketServiceManager.getInstance().isAppForeground();
		if (foreground) {
			// Current millisecond times fit below bit 42, so adding the time cannot carry into the
			// flag bits and works like OR: foreground gives 0x6000000000000000 plus the time,
			// background gives 0x4000000000000000 plus the time.
			result = setBit(result, BF_AT_BIT) + timestamp;// 前台标志：前台：1；后台：0
		} else {
			result += timestamp;
		}
		LogUtils.d(TAG, "parse(), result = " + result);
		ByteBuffer headerBuffer = ByteBuffer.allocate(8);
		// ByteBuffer writes big-endian by default, so the flag bits come first in the body.
		headerBuffer.putLong(result);
		return ProtocolHelper.encodePacket((byte)0x00, (byte)0x00, "/hb/ping", headerBuffer.array());
	}

	/**
	 * 将flags中编号为index的位置为1
	 */
	private long setBit(long flags, long index) {
		// Shift binds tighter than |, so this is flags | (1L << index); the long literal keeps
		// shifts past 31 from wrapping.
		return flags | 1l << index;
	}


}
