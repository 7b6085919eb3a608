package com.sohu.sohuvideo.sohupush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

/**
 * Started once after app start to check that the push socket is up, so messages can arrive: when
 * it is not connected it asks SocketServiceManager to connect (which restarts the socket service
 * if it is not running), then stops itself.
 */
public class CheckMsgService extends Service {

    private static final String TAG = "CheckMsgService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            SocketServiceManager manager = SocketServiceManager.getInstance();
            // Before init2 there is no socket info to connect with.
            if (manager.getSocketInfo() != null && !manager.isSocketConnected()) {
                SocketLog.debug(TAG, TAG + ": socket not connected, connect");
                manager.connect();
            }
        } catch (Exception e) {
            SocketLog.debug(TAG, TAG + ": check failed " + e.getMessage());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
