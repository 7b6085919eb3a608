package com.sohu.ai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.WebViewActivity;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * A page opened with share: its "handler" bridge shares text to WeChat (absent here); the
 * title bar's share button takes the page's og meta into the share model.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @Test
    public void thePageSharesToWechatAndTheShareButtonTakesItsMeta() throws Exception {
        MainActivity main = AppStart.startAndAgree().get();

        WebViewLauncher.openWebPageWithShare(main, "http://127.0.0.1/page.html", true, "page");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        AppStart.idle();

        WebView webView = AppStart.findWebView(web.getWindow().getDecorView());
        Object bridge = shadowOf(webView).getJavascriptInterface("handler");
        assertNotNull(bridge);
        Method share = bridge.getClass().getMethod("shareTextToWechat", String.class);
        share.invoke(bridge, "answer text");
        AppStart.idle();

        // Nothing is handed over to WeChat (the app's toast needs ToastUtils' interceptor, which the
        // start does not set yet).
        assertNull(shadowOf(web).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The title bar's share button asks the page for its og meta, which it sends back to receive.
        Thread.sleep(1100); // a tap within a second of the last (or of the page's opening) is ignored
        web.findViewById(com.sohu.ai.R.id.right_button2).performClick();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("handler.receive(picUrl, url, title, desc,hor_image);"));
        bridge.getClass().getMethod("receive", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "http://127.0.0.1/p.png", "http://127.0.0.1/page.html", "page title", "page text", null);
        ShareModel model = ReflectionHelpers.getField(
                web.getSupportFragmentManager().findFragmentById(com.sohu.ai.R.id.webview_container_rl), "mShareModel");
        assertEquals("page title", model.getVideoName());
        assertEquals("page text", model.getVideoDesc());
        assertEquals("http://127.0.0.1/page.html", model.getVideoHtml());
        assertEquals("http://127.0.0.1/p.png", model.getPicUrlOriginal());
    }

}
