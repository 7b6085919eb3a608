// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Base of a reconnection manager: a callback receiver bound to one connection.
package com.xuhao.didi.socket.client.sdk.client.e;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class a extends com.xuhao.didi.socket.client.sdk.client.c.b {
    /** The connection this manager is bound to. */
    protected volatile c a_4;
    /** Set once detached. */
    protected volatile boolean b_3;
    /** Disconnect exceptions after which no reconnect is made. */
    protected final Set<Class<? extends Exception>> c_3 = new LinkedHashSet<>();

    /** Binds to a connection and listens to it. */
    public synchronized void attach(c manager) {
        if (a_4 != null && a_4 != manager) {
            j();
        }
        b_3 = false;
        a_4 = manager;
        manager.e(this);
    }

    /** Detaches from the connection. */
    public synchronized void j() {
        b_3 = true;
        if (a_4 != null) {
            a_4.g(this);
        }
    }
}
