package com.sohu.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.ai.control.util.WebRequestUtils;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The agreement's privacy link: it opens the web page screen for the agreement URL, whose page
 * gets the "handler" bridge; a bridge call from the page (closeWeb) closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinkTest {

    @Test
    public void theAgreementLinkOpensTheWebScreenWithItsBridge() throws Exception {
        AppStart.connectWifi();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppStart.idle();

        // the first start's agreement text: its links open the privacy pages
        TextView desc = (TextView) AppStart.find(home.getWindow().getDecorView(), "secondTextView");
        Spanned text = (Spanned) desc.getText();
        Intent web = null;
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(desc);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            if (WebRequestUtils.INSTANCE.getPrivacyUrl().equals(started.getStringExtra("url"))) {
                web = started;
            }
        }
        assertNotNull(web);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        AppStart.idle();
        WebView webView = AppStart.findWebView(page.getWindow().getDecorView());
        assertNotNull(webView);
        // the page is loaded with the app's parameters added
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(web.getStringExtra("url") + "?") && loaded.contains("&plat="));

        Object bridge = shadowOf(webView).getJavascriptInterface("handler");
        java.lang.reflect.Method closeWeb = bridge.getClass().getMethod("closeWeb");
        assertNotNull(closeWeb.getAnnotation(android.webkit.JavascriptInterface.class));
        closeWeb.setAccessible(true); // the page calls it through the bridge
        closeWeb.invoke(bridge);
        assertTrue(page.isFinishing());
    }
}
