/*
 * View id handles for the pp_sdk web view screen: its action bar, the bar's back control and
 * title, and the web view itself.
 */
package com.sohu.passport;

public final class R$id {
    public static final int pp_sdk_webview_actionbar = 2131296850;
    public static final int pp_sdk_webview_actionbar_back = 2131296851;
    public static final int pp_sdk_webview_actionbar_title = 2131296852;
    public static final int pp_sdk_webview_webview = 2131296853;

    private R$id() {
    }
}
