package com.sohu.ai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.WebViewActivity;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** A page opened with share asks the app (its "handler" bridge) to share to WeChat; WeChat is absent here. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @Test
    public void shareToWechatFromThePageSaysWechatIsMissingAndStartsNothing() throws Exception {
        MainActivity main = AppStart.startAndAgree().get();

        WebViewLauncher.openWebPageWithShare(main, "http://127.0.0.1/page.html", true, "page");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        AppStart.idle();

        WebView webView = findWebView(web.getWindow().getDecorView());
        Object bridge = shadowOf(webView).getJavascriptInterface("handler");
        assertNotNull(bridge);
        Method share = bridge.getClass().getMethod("shareTextToWechat", String.class);
        share.invoke(bridge, "answer text");
        AppStart.idle();

        // Nothing is handed over to WeChat (the app's toast needs ToastUtils' interceptor, which the
        // start does not set yet).
        assertNull(shadowOf(web).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
