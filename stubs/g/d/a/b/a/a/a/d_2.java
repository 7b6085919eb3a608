// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Pulse manager: once started, sends the pulse frame every pulse interval of the options. Each
// pulse sent without a feed (i()) since counts as lost; when more are lost than the options allow,
// the connection is dropped with an IOException.
package g.d.a.b.a.a.a;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.socket.client.sdk.client.e.c;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class d_2 {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "OkSocket-pulse");
        t.setDaemon(true);
        return t;
    });

    private final c manager;
    private final AtomicInteger lostTimes = new AtomicInteger();
    private volatile IPulseSendable pulse;
    private ScheduledFuture<?> task;

    public d_2(c manager) {
        this.manager = manager;
    }

    /** Sets the pulse frame. */
    public synchronized d_2 l(IPulseSendable sendable) {
        pulse = sendable;
        return this;
    }

    /** Starts pulsing (restarts if running). */
    public synchronized void a() {
        stop();
        lostTimes.set(0);
        long period = Math.max(1, manager.c().getPulseFrequency());
        task = TIMER.scheduleAtFixedRate(this::beat, period, period, TimeUnit.MILLISECONDS);
    }

    /** The server answered: lost pulses start again from zero. */
    public void i() {
        lostTimes.set(0);
    }

    /** Stops pulsing. */
    public synchronized void stop() {
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private void beat() {
        if (!manager.h()) {
            stop();
            return;
        }
        if (lostTimes.getAndIncrement() >= manager.c().getPulseFeedLoseTimes()) {
            stop();
            manager.disconnect(new IOException("pulse not answered " + manager.c().getPulseFeedLoseTimes() + " times"));
            return;
        }
        IPulseSendable p = pulse;
        if (p != null) {
            manager.send(p);
        }
    }
}
