/*
 * Drawable resource handle for the pp_sdk web view close icon; the class can't be instantiated.
 */
package com.sohu.passport;

public final class R$drawable {
    public static final int pp_sdk_webview_vector_ic_close = 2131231458;

    private R$drawable() {
    }
}
