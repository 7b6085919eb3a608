// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// builds the OkHttp client that the agent would have wrapped; here it is built as it is.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
