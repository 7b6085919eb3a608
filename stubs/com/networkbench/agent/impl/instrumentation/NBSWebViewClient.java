// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// the agent's WebViewClient base class; adds nothing to WebViewClient here.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
