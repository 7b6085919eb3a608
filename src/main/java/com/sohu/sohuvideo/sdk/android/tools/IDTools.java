package com.sohu.sohuvideo.sdk.android.tools;

/**
 * Checks on server ids, where 0 or less (or none) means no id.
 */
public class IDTools {

    public static boolean isNotEmpty(Long id) {
        return id != null && id > 0;
    }
}
