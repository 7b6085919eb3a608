package com.sohu.sohuvideo.system.liveeventbus.ipc.decode;

import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the value from the intent's "value" extra, beside the "key" extra that names the channel.
 */
public class DefaultDecoder implements Decoder {

    private static final String KEY_VALUE = "value";

    @Override
    public Object decode(Intent intent) throws DecodeException {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            throw new DecodeException("intent has no extras");
        }
        return extras.get(KEY_VALUE);
    }
}
