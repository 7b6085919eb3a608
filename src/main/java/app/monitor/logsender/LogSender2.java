/*
 * Callers share one instance, and its single worker thread runs submitted jobs in the order they
 * arrive.
 */
package app.monitor.logsender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the monitor's log sending off the calling thread, one job at a time.
 */
public class LogSender2 {

    private static final LogSender2 INSTANCE = new LogSender2();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "monitor-log-sender");
            // Daemon, so this thread never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static LogSender2 getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable job) {
        // The returned Future is dropped, so an exception thrown by a job is not reported to the
        // caller.
        executor.submit(job);
    }
}
