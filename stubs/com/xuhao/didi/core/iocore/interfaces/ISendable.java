// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Something the connection can write: parse() gives the bytes of one whole frame.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
