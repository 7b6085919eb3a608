/*
 * Encoder implementation with no methods; its constructor only constructs a Gson object.
 */
package com.sohu.sohuvideo.system.liveeventbus.ipc.encode;

import com.google.gson.Gson;

public class GsonEncoder implements Encoder {
    public GsonEncoder() {
        new Gson();
    }
}
