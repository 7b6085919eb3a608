/*
 * Owns the framework DRM object and a single SofaDrmSession for a player, always using the fixed
 * WIDEVINE_UUID scheme. createAndAcquireSession builds the DRM object, the scheme data and the
 * session on a background thread, then requests a license. acquire, getSessionId and release first
 * wait for that thread to finish, so drmSession is assigned before they use it. Session callbacks
 * are relayed unchanged to DrmSessionManagerListener through a private adapter.
 */
package com.sohu.sofa.sofaplayer_java.drm;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;

import java.util.UUID;

public class SofaDrmSessionManager {

    private static final String TAG = "SofaDrmSessionManager";

    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    /**
     * Codes passed to onDrmSessionManagerError for an open failure, a rejected provision response
     * and a failed provideKeyResponse.
     */
    public static int SOFA_DRM_SESSION_OPEN_FAILED = 1;
    public static int SOFA_DRM_SESSION_PROVISION_FAILED = 2;
    public static int SOFA_DRM_SESSION_LICENSE_EXPIRED = 3;

    public interface DrmSessionManagerListener {
        void onDrmSessionManagerError(int error);

        void onDrmSessionManagerKeyRequestTime(long time);

        void onDrmSessionManagerKeyResponseFinish();
    }

    private final UUID uuid = WIDEVINE_UUID;

    private final DrmSessionListenerImpl drmSessionListener;

    private SofaFrameworkMediaDrm frameworkMediaDrm;
    private SofaDrmSession drmSession;
    /**
     * Volatile so callers on other threads read the latest acquire thread when deciding whether to
     * join it.
     */
    private volatile Thread acquireThread;

    private Looper playerLooper;

    private SofaMediaPlayer.OnLogListener onLogListener;

    public static boolean isSupportWidevineL1(Context context) {
        return SofaFrameworkMediaDrm.isSupportWidevineL1(context);
    }

    /**
     * Relays each session callback on the thread where the session raised it.
     */
    private static class DrmSessionListenerImpl implements SofaDrmSession.DrmSessionListener {

        private final DrmSessionManagerListener drmSessionManagerListener;

        @Override
        public void onDrmSessionError(int error) {
            drmSessionManagerListener.onDrmSessionManagerError(error);
        }

        @Override
        public void onDrmSessionKeyRequestTime(long time) {
            drmSessionManagerListener.onDrmSessionManagerKeyRequestTime(time);
        }

        @Override
        public void onDrmSessionKeyResponseFinish() {
            drmSessionManagerListener.onDrmSessionManagerKeyResponseFinish();
        }

        private DrmSessionListenerImpl(DrmSessionManagerListener listener) {
            drmSessionManagerListener = listener;
        }
    }

    public SofaDrmSessionManager(DrmSessionManagerListener drmSessionManagerListener, Looper looper) {
        playerLooper = looper;
        drmSessionListener = new DrmSessionListenerImpl((drmSessionManagerListener));
    }

    /**
     * Waits for a pending create thread, then swaps in the new scheme data and requests a fresh
     * license; one of the create methods must have run first.
     */
    public void acquire(SofaSchemeData schemeData) {
        awaitAcquireThread();
        drmSession.setSchemeData(schemeData);
        drmSession.acquire();
    }

    /**
     * Skips the join when called on the acquire thread itself, which would otherwise wait on
     * itself forever. An interrupt ends the wait early and restores the interrupt flag, so the
     * caller may continue before drmSession is assigned.
     */
    private void awaitAcquireThread() {
        Thread thread = acquireThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void LOGE(String message) {
        if (onLogListener != null) {
            onLogListener.onLog(6, TAG, message);
        }
    }

    /**
     * Everything in run happens on the new thread, including prepare and the synchronous
     * openSession. The acquire there succeeds only if the session opened without provisioning;
     * otherwise the provisioning path requests the license on its own.
     */
    public void createAndAcquireSession(String pssh, String token) {
        acquireThread = new Thread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                prepare();
                SofaSchemeData schemeData = new SofaSchemeData(pssh, "video/mp4",
                        token);
                drmSession = new SofaDrmSession(frameworkMediaDrm, schemeData, drmSessionListener, playerLooper);
                drmSession.setOnLogListener(onLogListener);
                drmSession.openSession();
                drmSession.acquire();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "SofaPlayer:DrmAcquire");
        acquireThread.start();
    }

    /**
     * Runs on the caller's thread with null scheme data, so prepare must already have built the
     * DRM object, and acquire must supply scheme data before a license is requested.
     */
    public void createAndOpenSession() {
        drmSession = new SofaDrmSession(frameworkMediaDrm, null, drmSessionListener, playerLooper);
        drmSession.openSession();
    }

    public byte[] getSessionId() {
        awaitAcquireThread();
        return drmSession.getSessionId();
    }

    /**
     * Builds the DRM object only once; a failure is only logged and leaves frameworkMediaDrm null.
     */
    public void prepare() {
        try {
            if (frameworkMediaDrm == null) {
                frameworkMediaDrm = new SofaFrameworkMediaDrm(uuid);
                frameworkMediaDrm.setOnEventListener();
                frameworkMediaDrm.setOnLogListener(onLogListener);
            }
        } catch (Exception e) {
            LOGE("prepare error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Releases the framework DRM object and drops it, so the next prepare() builds a new one.
     */
    public void release() {
        // Joining first guarantees the background thread has assigned drmSession before it is
        // released.
        awaitAcquireThread();
        drmSession.release();
        if (frameworkMediaDrm != null) {
            frameworkMediaDrm.release();
        }
        frameworkMediaDrm = null;
    }

    public void setOnLogListener(SofaMediaPlayer.OnLogListener onLogListener) {
        this.onLogListener = onLogListener;
    }

}
