/*
 * Shows a web page in a full-height activity whose action bar colours, sizes and close icon come
 * from the PassportSDKUtil singleton. onCreate configures the views and WebView, then calls
 * loadPage, which reads the target URL from the launching Intent. When cookies are requested,
 * loadPage first fetches them asynchronously and writes them into CookieManager before loading,
 * posting view work back with runOnUiThread. Closing via the icon returns RESULT_OK, while a
 * failed cookie fetch returns RESULT_CANCELED.
 */
package com.sohu.passport.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sohu.passport2.R;
import com.sohu.passport.common.SimpleCallback;
import com.sohu.passport.core.beans.GetH5CookiesData;
import com.sohu.passport.sdk.PassportSDKUtil;

@NBSInstrumented
public class WebViewActivity extends Activity {
  /**
   * These static accessors let the anonymous Runnable and PageChromeClient reach the view fields
   * through an explicit activity reference.
   */
  public static WebView getWebView(WebViewActivity activity) {
    return activity.webView;
  }

  public static TextView getTitleView(WebViewActivity activity) {
    return activity.titleView;
  }

  public ImageView backButton;

  public TextView titleView;
  /**
   * Assigned in onCreate before loadPage is called there, so that call finds it set.
   */
  public WebView webView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    NBSAppInstrumentation.activityCreateBeginIns(this);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.pp_sdk_webview);

    // Height -1 is WindowManager.LayoutParams.MATCH_PARENT, stretching the window to full height.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.height = -1;
    getWindow().setAttributes(params);

    PassportSDKUtil sdkUtil = PassportSDKUtil.getInstance();

    LinearLayout actionBar = (LinearLayout) this.findViewById(R.id.pp_sdk_webview_actionbar);
    actionBar.setBackgroundColor(sdkUtil.getBackgroundColor());
    actionBar.getLayoutParams().height = sdkUtil.getActionBarHeight();

    this.backButton = (ImageView) this.findViewById(R.id.pp_sdk_webview_actionbar_back);
    this.backButton.setImageResource(sdkUtil.getCloseIconRes());
    this.backButton.setColorFilter(sdkUtil.getTitleColor());
    // Sends the close icon to onBackClicked, which ends the activity outright instead of stepping
    // back through WebView history.
    this.backButton.setOnClickListener((view) -> {
      WebViewActivity.this.onBackClicked(view);
    });

    this.titleView = (TextView) this.findViewById(R.id.pp_sdk_webview_actionbar_title);
    this.titleView.setTextSize(sdkUtil.getTitleTextSize());
    this.titleView.setTextColor(sdkUtil.getTitleColor());

    this.webView = (WebView) this.findViewById(R.id.pp_sdk_webview_webview);
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(false);
    settings.setTextZoom(100);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setCacheMode(-1);
    // Mixed-content mode exists only from API 21, hence the guard; this value blocks HTTP
    // resources on HTTPS pages.
    if(Build.VERSION.SDK_INT >= 21) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    this.webView.setWebChromeClient(new WebViewActivity.PageChromeClient());
    this.webView.setBackgroundColor(sdkUtil.getTextColorGray());
    this.loadPage();
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode);
    // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN: the back key first walks WebView
    // history and only falls through to default Activity handling when there is no page to go back
    // to.
    if(event.getKeyCode() == 4 && event.getAction() == 0) {
      if(this.webView.canGoBack()) {
        this.webView.goBack();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private void onBackClicked(View view) {
    NBSActionInstrumentation.onClickEventEnter(view);
    // Result -1 is RESULT_OK, so closing via the icon reports success, unlike the cookie failure
    // paths, which report 0.
    this.setResult(-1);
    this.finish();
    NBSActionInstrumentation.onClickEventExit();
  }

  /**
   * PP_WEB_URL is the page to load, and PP_WEB_NEED_COOKIES (default false) selects the cookie
   * path; PP_WEB_PASSPORT and PP_WEB_TOKEN feed getH5CookiesAsync.
   */
  public final void loadPage() {
    final String url = this.getIntent().getStringExtra("PP_WEB_URL");
    boolean needCookie = this.getIntent().getBooleanExtra("PP_WEB_NEED_COOKIES", false);
    if(needCookie) {
      String passport = this.getIntent().getStringExtra("PP_WEB_PASSPORT");
      final String token = this.getIntent().getStringExtra("PP_WEB_TOKEN");
      PassportSDKUtil sdkUtil = PassportSDKUtil.getInstance();
      sdkUtil.getH5CookiesAsync(this, passport, token, new SimpleCallback<GetH5CookiesData>() {
        @Override
        public void onSuccess(final GetH5CookiesData data) {
          // The try covers getGid and posting the Runnable; if either throws, the stack trace is
          // printed and the activity stays open with no page loaded.
          try {
            final String gid = PassportSDKUtil.getInstance().getGid(WebViewActivity.this.getApplicationContext());
            WebViewActivity.this.runOnUiThread(new Runnable() {
              public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

              @Override
              public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // A response whose isSuccessful is false ends the activity with RESULT_CANCELED
                // instead of loading the page.
                if(data.isSuccessful()) {
                  if(WebViewActivity.getWebView(WebViewActivity.this) == null) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return;
                  }

                  Uri uri = Uri.parse(url);
                  String baseHost = uri.getHost();
                  // Example: a host like a.sohu.com becomes a.sohu.com/, which ends with
                  // .sohu.com/, so cookies are set for .sohu.com and reach every sohu.com
                  // subdomain; any other host keeps its own name plus a trailing slash.
                  String host = baseHost + "/";
                  if(host.endsWith(".sohu.com/")) {
                    host = ".sohu.com";
                  }

                  CookieManager cookieManager = CookieManager.getInstance();
                  cookieManager.setAcceptCookie(true);
                  // Third-party cookie acceptance is set per WebView and exists only from API 21.
                  if(Build.VERSION.SDK_INT >= 21) {
                    cookieManager.setAcceptThirdPartyCookies(WebViewActivity.getWebView(WebViewActivity.this), true);
                  }

                  // All seven cookies are written before loadUrl below, so the first request for
                  // the page already carries them: sstoken comes from the Intent token, gidinf
                  // from getGid, and the four pp values from the response.
                  cookieManager.setCookie(host, "sstoken=" + token + ";");
                  cookieManager.setCookie(host, "gidinf=" + gid + "; ");
                  cookieManager.setCookie(host, "ppinf=" + ((GetH5CookiesData.PassportCookie)data.getData()).ppinf + "; ");
                  cookieManager.setCookie(host, "ppok=" + ((GetH5CookiesData.PassportCookie)data.getData()).ppok + "; ");
                  cookieManager.setCookie(host, "pprdig=" + ((GetH5CookiesData.PassportCookie)data.getData()).pprdig + "; ");
                  cookieManager.setCookie(host, "ppsmu=" + ((GetH5CookiesData.PassportCookie)data.getData()).ppsmu + "; ");
                  cookieManager.setCookie(host, "jumpCenter=false; ");

                  WebView webView = WebViewActivity.getWebView(WebViewActivity.this);
                  String targetUrl = url;
                  WebView localWebView = webView;
                  // A WebView is always a View, so a non-null webView takes the else branch and
                  // loads through NBSWebLoadInstrument.
                  if(!(webView instanceof View)) {
                    webView.loadUrl(targetUrl);
                  } else {
                    NBSWebLoadInstrument.loadUrl((View)localWebView, targetUrl);
                  }
                } else {
                  WebViewActivity.this.setResult(0);
                  WebViewActivity.this.finish();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
              }
            });
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onError(Exception e) {
          // Any cookie-fetch error becomes RESULT_CANCELED followed by finish, posted to the UI
          // thread.
          WebViewActivity.this.runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
              NBSRunnableInstrumentation.preRunMethod(this);
              WebViewActivity.this.setResult(0);
              WebViewActivity.this.finish();
              NBSRunnableInstrumentation.sufRunMethod(this);
            }
          });
        }
      });
    } else {
      // Without cookies, the URL loads directly through the same instrumented path as the cookie
      // branch.
      WebView webView = this.webView;
      String targetUrl = url;
      WebView localWebView = webView;
      if(!(webView instanceof View)) {
        webView.loadUrl(targetUrl);
      } else {
        NBSWebLoadInstrument.loadUrl((View)localWebView, targetUrl);
      }
    }

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent motionevent) {
    // Touch events are reported to NBSGestureInstrument before normal dispatch; the return value
    // is left unchanged.
    NBSGestureInstrument.dispatchTouchEvent(motionevent);
    return super.dispatchTouchEvent(motionevent);
  }

  /**
   * These lifecycle overrides only surround or precede the super call with NBS hooks and add no
   * behaviour of their own.
   */
  @Override
  public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this);
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }


  @Override
  public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(this);
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override
  public void onStart() {
    NBSAppInstrumentation.activityStartBeginIns(this);
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override
  public void onStop() {
    NBSAppInstrumentation.activityStop(this);
    super.onStop();
  }

  public class PageChromeClient extends WebChromeClient {
    public PageChromeClient() {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
      if(WebViewActivity.getTitleView(WebViewActivity.this) != null) {
        // A null title is shown as an empty string; the check skips titles that arrive while
        // titleView is unset.
        WebViewActivity.getTitleView(WebViewActivity.this).setText((CharSequence)(title == null?"":title));
      }

    }
  }
}
