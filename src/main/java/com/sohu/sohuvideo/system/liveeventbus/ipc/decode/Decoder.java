package com.sohu.sohuvideo.system.liveeventbus.ipc.decode;

import android.content.Intent;

/**
 * Reads the bus value carried by an IPC intent.
 */
public interface Decoder {

    Object decode(Intent intent) throws DecodeException;
}
