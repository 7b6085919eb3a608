// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Connection callbacks; each does nothing unless overridden.
package com.xuhao.didi.socket.client.sdk.client.c;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public abstract class b {
    /** Connected. */
    public void h(ConnectionInfo info, String action) {
    }

    /** Connect failed. */
    public void b(ConnectionInfo info, String action, Exception e) {
    }

    /** Disconnected; e is null when the app asked for the disconnect. */
    public void e(ConnectionInfo info, String action, Exception e) {
    }

    /** A frame was read. */
    public void f(ConnectionInfo info, String action, OriginalData data) {
    }

    /** A frame was written. */
    public void g(ConnectionInfo info, String action, ISendable data) {
    }

    /** A pulse was written. */
    public void a(ConnectionInfo info, IPulseSendable data) {
    }
}
