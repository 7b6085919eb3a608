/*
 * Style resource handle for the pp_sdk activity; the class can't be instantiated.
 */
package com.sohu.passport;

public final class R$style {
    public static final int pp_sdk_activity = 2131821615;

    private R$style() {
    }
}
