/*
 * Layout resource handle for the pp_sdk web view screen; the class can't be instantiated.
 */
package com.sohu.passport;

public final class R$layout {
    public static final int pp_sdk_webview = 2131493042;

    private R$layout() {
    }
}
