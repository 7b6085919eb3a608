// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// One connection to one server.
package com.xuhao.didi.socket.client.sdk.client.e;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.c.b;

public interface c {
    /** Sets the options (and attaches their reconnection manager); returns this. */
    c a(OkSocketOptions options);

    void connect();

    /** Disconnect asked for by the app; callbacks get a null exception. */
    void disconnect();

    /** Disconnect with a reason, which the callbacks get. */
    void disconnect(Exception e);

    /** Queues a frame; dropped when not connected. */
    c send(ISendable sendable);

    /** Whether connected. */
    boolean h();

    /** Registers a callback receiver. */
    void e(b receiver);

    /** Unregisters a callback receiver. */
    void g(b receiver);

    /** The pulse manager. */
    g.d.a.b.a.a.a.d_2 f();

    /** The options. */
    OkSocketOptions c();

    /** The server address. */
    ConnectionInfo d();
}
