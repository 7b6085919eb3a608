package com.android.sohu.sdk.common.toolbox;

import java.util.Map;

/**
 * Null-safe emptiness check for maps.
 */
public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
