/*
 * Receives broadcasts carrying the LEB IPC action, decodes the payload from the intent and reposts
 * it on the in-process LiveDataBus channel named by the "key" extra.
 */
package com.sohu.sohuvideo.system.liveeventbus.ipc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;
import com.sohu.sohuvideo.system.liveeventbus.ipc.decode.DecodeException;
import com.sohu.sohuvideo.system.liveeventbus.ipc.decode.Decoder;
import com.sohu.sohuvideo.system.liveeventbus.ipc.decode.DefaultDecoder;

public class LebIpcReceiver extends BroadcastReceiver {

    private Decoder decoder = new DefaultDecoder();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored entirely.
        if ("intent.action.ACTION_LEB_IPC".equals(intent.getAction())) {
            String key = intent.getStringExtra("key");
            try {
                // Decoding runs before the key check, so it happens even when the key is null; a
                // DecodeException is only printed and nothing is posted.
                Object value = decoder.decode(intent);
                if (key != null) {
                    LiveDataBus.get().with(key).post(value);
                }
            } catch (DecodeException e) {
                e.printStackTrace();
            }
        }
    }
}
