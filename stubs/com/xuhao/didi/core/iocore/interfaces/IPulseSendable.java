// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// The heartbeat frame the pulse manager sends.
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
