// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Connection settings, built with OkSocketOptions.a. Frames are read as a 4-byte big-endian
// header holding the body length, then the body.
package com.xuhao.didi.socket.client.sdk.client;

public class OkSocketOptions {

    /** Runs a callback on the thread the app wants (e.g. posts it to the main thread). */
    public abstract static class b {
        public abstract void a(g.d.a.b.a.a.a.f.a.b runnable);
    }

    /** Builder. */
    public static class a {
        private final OkSocketOptions options = new OkSocketOptions();

        /** Reconnection manager. */
        public a f(com.xuhao.didi.socket.client.sdk.client.e.a reconnectionManager) {
            options.reconnectionManager = reconnectionManager;
            return this;
        }

        /** Where callbacks are run. */
        public a b(b callbackThreadModeToken) {
            options.callbackThreadModeToken = callbackThreadModeToken;
            return this;
        }

        /** Unanswered pulses after which the connection counts as dead. */
        public a c(int pulseFeedLoseTimes) {
            options.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        /** Connect timeout in seconds. */
        public a d(int connectTimeoutSecond) {
            options.connectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        /** Pulse interval in ms. */
        public a e(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public OkSocketOptions a() {
            return options;
        }
    }

    private static volatile boolean debug;

    private com.xuhao.didi.socket.client.sdk.client.e.a reconnectionManager;
    private b callbackThreadModeToken;
    private int pulseFeedLoseTimes = 5;
    private int connectTimeoutSecond = 3;
    private long pulseFrequency = 5 * 1000;
    private int maxReadDataBytes = 5 * 1024 * 1024;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Connect timeout in seconds. */
    public int m() {
        return connectTimeoutSecond;
    }

    /** Whether the connection is kept up (reconnected) at all. */
    public boolean v() {
        return true;
    }

    public com.xuhao.didi.socket.client.sdk.client.e.a getReconnectionManager() {
        return reconnectionManager;
    }

    public b getCallbackThreadModeToken() {
        return callbackThreadModeToken;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getMaxReadDataBytes() {
        return maxReadDataBytes;
    }
}
