// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Reason of a disconnect the app asked for itself.
package com.xuhao.didi.socket.client.impl.exceptions;

public class ManuallyDisconnectException extends RuntimeException {
    public ManuallyDisconnectException() {
        super("manually disconnect");
    }
}
