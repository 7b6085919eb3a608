// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// wraps URL connections for monitoring; here the connection is returned as it is.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
