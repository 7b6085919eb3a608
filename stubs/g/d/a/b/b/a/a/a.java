// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// A thread that runs runInLoopThread over and over until shutdown or an exception.
package g.d.a.b.b.a.a;

public abstract class a implements Runnable {
    private volatile Thread thread;
    private volatile boolean stopped = true;

    public synchronized void start() {
        if (!stopped) {
            return;
        }
        stopped = false;
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
    }

    public synchronized void shutdown() {
        stopped = true;
        Thread t = thread;
        thread = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
        }
    }

    public boolean isShutdown() {
        return stopped;
    }

    @Override
    public final void run() {
        Exception error = null;
        try {
            beforeLoop();
            while (!stopped) {
                runInLoopThread();
            }
        } catch (Exception e) {
            error = e;
        } finally {
            stopped = true;
            loopFinish(error);
        }
    }

    protected void beforeLoop() throws Exception {
    }

    protected abstract void runInLoopThread() throws Exception;

    protected abstract void loopFinish(Exception e);
}
