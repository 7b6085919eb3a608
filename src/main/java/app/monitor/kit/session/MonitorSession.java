package app.monitor.kit.session;

/**
 * A monitoring session a config can be bound to.
 */
public class MonitorSession {
}
