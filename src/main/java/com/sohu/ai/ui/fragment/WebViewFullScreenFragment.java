/*
 * Full-screen variant of WebViewFragment with its own layout and a translucent title bar whose two
 * buttons both route to onClick. The left button hands the click to closeButtonListener when one
 * is set and otherwise closes the web view; the right button loads the script built by
 * JsScriptBuilder.ogMetaScript into the web view.
 */
package com.sohu.ai.ui.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sohu.ai.R;
import com.sohu.ai.ui.util.JsScriptBuilder;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.VideoEnabledWebView;

/**
 * 全屏WebView Fragment
 */
@NBSInstrumented
public class WebViewFullScreenFragment extends WebViewFragment {

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		switch (v.getId()) {
		case R.id.left_button:
			// 如果外部有设置关闭按钮的监听，优先通知；否则直接关闭当前webview
			if (null != closeButtonListener) {
				closeButtonListener.onClick(v);
			} else {
				closeWebView();
			}

			break;
		case R.id.right_button:
			if (null != mWebView) {
				String ogMetaScript = JsScriptBuilder.ogMetaScript();
				// The instrumented loader is used only when the web view is an Android View;
				// otherwise the script goes straight to loadUrl.
				if(mWebView instanceof View){
					NBSWebLoadInstrument.loadUrl((View) mWebView, ogMetaScript);
				} else {
					mWebView.loadUrl(ogMetaScript);
				}
			}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void setTitleBarInfo(View view) {
		mTitleBar = view.findViewById(R.id.webview_fullscreen_title_bar);
		mTitleBar.setTranslucentNoTitileInfo(0, 0, this, this);
	}

	@Override
	protected void setTitleBarListener() {
		mTitleBar.getLeftButton().setOnClickListener(this);
		mTitleBar.getRightButton().setOnClickListener(this);
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.fragment_webview_fullscreen;
	}
}
