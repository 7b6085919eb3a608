/*
 * Builds the "/register" packet that announces this client. The app, platform, token, version,
 * uid, vendor, first-launch flag and passport each go into a Message$Payload field. An MD5 of
 * token, uid, vendor and optional passport is carried as {"md5": ...} in the extra JSON. parse
 * frames the payload, which is built once in the constructor. The app, platform, token and version
 * fields are only stored; parse reads only the payload.
 */
package com.sohu.sohuvideo.sohupush.protocol.proto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import com.sohu.ai.ui.util.Md5Utils;

import java.util.Arrays;

import proto.Message$Payload;

public class RegisterBean extends BaseBean {

	private static final long serialVersionUID = -5106339812432293536L;

	private static final String TAG = "RegisterBean";

	private String app;
	private String platform;
	private String token;
	private String version;
	private Message$Payload payload;

	public RegisterBean(String app, String platform, String token, String version, String uid, String vendor, boolean isFirstLaunch, String passport) {

		SocketLog.debug(TAG, "RegisterBean: " + "uid=" + uid + ",vendor=" + vendor
				+ ",app=" + app + ",platform=" + platform + ",token=" + token + ",version=" + version
				+ ",isFirstLaunch=" + isFirstLaunch + ", passport=" + passport);

		this.app = app;
		this.platform = platform;
		this.token = token;
		this.version = version;
		Message$Payload.Builder payloadBuilder = Message$Payload.newBuilder();
		payloadBuilder.setBody(app);
		// An empty platform leaves the subtitle unset instead of sending an empty string.
		if (!TextUtils.isEmpty(platform)) {
			payloadBuilder.setSubtitle(platform);
		}
		payloadBuilder.setTitle(token);
		payloadBuilder.setPriority(1);
		payloadBuilder.setSound(uid);
		payloadBuilder.setCategory(vendor);
		payloadBuilder.setDeepLink(version);
		payloadBuilder.setSilent(isFirstLaunch);
		payloadBuilder.setSummary(passport);

		// If computing the MD5 or the JSON fails, the error is only logged and the payload is
		// built without extra JSON.
		try {
			String nonce = calculateMd5(token, uid, vendor, passport);
			JSONObject json = new JSONObject();
			json.put("md5", nonce);
			payloadBuilder.setExtraJson(json.toJSONString());
		} catch (Exception e) {
			LogUtils.e(TAG, "RegisterBean(): generate ExtInfo exception. ", e);
		}

		payload = payloadBuilder.build();
	}

	/**
	 * Joins the values in a fixed order before hashing. For example, token "t", uid "u" and vendor
	 * "v" give "token=t&uid=u&vendor=v", and a non-blank passport "p" appends "&passport=p". A
	 * null value is appended as the text "null".
	 */
	public static String calculateMd5(String token, String uid, String vendor, String passport) {
		StringBuilder builder = new StringBuilder();
		builder.append("token=").append(token);
		builder.append("&uid=").append(uid);
		builder.append("&vendor=").append(vendor);
		if (StringUtils.isNotBlank(passport)) {
			builder.append("&passport=").append(passport);
		}
		String md5String = Md5Utils.md5(builder.toString());
		LogUtils.d(TAG, "dbg--------calculateMd5(): token = " + token + ", uid = " + uid + ", vendor = " + vendor + ", passport = " + passport + ", md5String = " + md5String);
		return md5String;
	}

	@Override
	public byte[] parse() {
		// Unlike MsgBean, this logs every byte of the framed packet on each call.
		byte[] parseResult = ProtocolHelper.encodePacket((byte) 0x00, (byte) 0x01, "/register",
				payload.toByteArray());
		LogUtils.d(TAG, " parseResult = " + Arrays.toString(parseResult));
		return parseResult;
	}
}
