package com.android.sohu.sdk.common.toolbox;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期操作的公共类
 */
public class DateUtils {
	
	/**
	 * 格式化日期
	 * @param timeStamp 时间戳
	 * @param format 对应的格式化模板
	 * @return 可读的日期字符串
	 */
	public static String formatDate(long timeStamp, SimpleDateFormat format) {
		// 将毫秒级的时间戳转换为日期
		Date date = new Date(timeStamp);
		// SimpleDateFormat is not thread-safe. Callers that share one instance across threads must
		// synchronize.
		return format.format(date);
	}
	
}
