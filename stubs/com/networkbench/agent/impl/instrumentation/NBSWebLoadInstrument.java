// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// the wrapped WebView.loadUrl call, passed straight through.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;

public class NBSWebLoadInstrument {
    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
        }
    }
}
