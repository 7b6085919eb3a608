/*
 * Lets a page end HTML5 full-screen video. Setting a VideoEnabledWebChromeClient registers a
 * script bridge once per view; the bridge's notifyVideoEnd call is moved to the main thread and
 * asks the current client to hide its custom view. Setting any other client drops the reference,
 * so later calls from the page do nothing.
 */
package com.sohu.ai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that works with {@link VideoEnabledWebChromeClient}: it registers the
 * "_VideoEnabledWebView" script interface, through which the page reports that an HTML5 video
 * ended, and then leaves full screen.
 */
public class VideoEnabledWebView extends WebView {

    private static final String JS_INTERFACE_NAME = "_VideoEnabledWebView";

    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;
    /**
     * Guards addJavascriptInterface so that repeated setWebChromeClient calls register the bridge
     * only one time. The bridge stays registered when the client is later replaced.
     */
    private boolean addedJavascriptInterface;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof VideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
            addJavascriptInterface();
        } else {
            videoEnabledWebChromeClient = null;
        }
        super.setWebChromeClient(client);
    }

    private void addJavascriptInterface() {
        if (addedJavascriptInterface) {
            return;
        }
        addJavascriptInterface(new JavascriptInterfaceImpl(), JS_INTERFACE_NAME);
        addedJavascriptInterface = true;
    }

    /**
     * Script bridge; its methods run on a WebView background thread.
     */
    private class JavascriptInterfaceImpl {
        @JavascriptInterface
        public void notifyVideoEnd() {
            // Posted to the main looper because onHideCustomView works on views. The client field
            // is read when the post runs, so a client cleared in between is not called.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (videoEnabledWebChromeClient != null) {
                    videoEnabledWebChromeClient.onHideCustomView();
                }
            });
        }
    }
}
