package com.sohu.sohuvideo.system.liveeventbus.ipc.decode;

/**
 * A bus value sent between processes could not be read from its intent.
 */
public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
