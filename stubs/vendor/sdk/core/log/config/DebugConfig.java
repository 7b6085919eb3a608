package vendor.sdk.core.log.config;

/**
 * Stand-in for the logging library's debug switch (outside code no registry serves). Only the
 * member SocketService calls.
 */
public class DebugConfig {

    private static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
