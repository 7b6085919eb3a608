package app.monitor.callback;

/**
 * Receives the monitor's reports (null when there is no message).
 */
public interface PlaceholderHook {

    void report(String msg);
}
