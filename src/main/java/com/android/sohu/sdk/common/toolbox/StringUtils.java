/*
 * Null-safe string checks and parsing; the blank checks also count the full-width space U+3000 as
 * blank.
 */
package com.android.sohu.sdk.common.toolbox;

/**
 * 字符串处理类
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        // 去掉全角空格
        String temp = trimFullWidth(str);
        return temp == null || temp.length() <= 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String src, String dest) {
        return src == dest ||
                (src == null ? dest == null : src.equals(dest));
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range text, for example "12a" or
     * "3000000000", because the parse exception is swallowed.
     */
    public static int parseIntOrZero(String num) {
        if (isEmpty(num)) {
            return 0;
        } else {
            int value = 0;
            try {
                value = Integer.parseInt(num);
            } catch (Exception e) {
            }
            return value;
        }
    }

    private static String trimFullWidth(String str) {
        if (str == null) {
            return null;
        }

        String temp = str;
        // "\u3000"是Unicode全角空格
        if (temp.contains("\u3000")) {
            temp = temp.replaceAll("\u3000", "");
            temp = temp.trim();
        } else {
            temp = temp.trim();
        }
        return temp;
    }

}
