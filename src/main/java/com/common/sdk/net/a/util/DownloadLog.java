/*
 * Static wrappers over LogUtils that give every message the same "DownloadLog : " tag.
 * logException and logThrowable behave identically.
 */
package com.common.sdk.net.a.util;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class DownloadLog {

	public static void logDebug(String content) {
		// Appending "" turns a null message into the text "null".
		LogUtils.d("DownloadLog : ", content + "");
	}

	public static void logException(Throwable e) {
		LogUtils.e("DownloadLog : ", e.toString(), e);
	}

	public static void logError(String content) {
		LogUtils.e("DownloadLog : ", content);
	}

	public static void logThrowable(Throwable e) {
		LogUtils.e("DownloadLog : ", e.toString(), e);
	}
}
