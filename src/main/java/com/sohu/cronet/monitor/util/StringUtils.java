/*
 * True only for a non-null string that still has characters after trim strips whitespace and
 * control characters from both ends.
 */
package com.sohu.cronet.monitor.util;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
