/*
 * Exposes static flag entry points; applyFlag forwards its arguments in swapped order to a private
 * helper, and the class holds no state.
 */
package com.sohu.ai.control.util;

public class FlagTools {
    public static void applyFlag(String flag, boolean apply) {
        applyFlagInternal(apply, flag);
    }

    public static void clearFlag(String flag, boolean apply) {

    }

    private static void applyFlagInternal(boolean apply, String flag) {

    }
}
