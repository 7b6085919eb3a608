/*
 * Wraps an android.media.MediaDrm for one scheme UUID and carries the license exchange.
 * openSession yields a session id, getKeyRequest turns scheme data into request bytes plus a
 * license URL, and provideKeyResponse loads the server reply. closeSession and release then free
 * the session and the handle. When MediaDrm throws NotProvisionedException, getProvisionRequest
 * and provideProvisionResponse do the provisioning round trip first. Static methods separately
 * decide whether the device offers Widevine L1, caching the answer in a static field and
 * SharedPreferences, and all logging goes through one static listener.
 */
package com.sohu.sofa.sofaplayer_java.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class SofaFrameworkMediaDrm {
    private static final String TAG = "SofaFrameworkMediaDrm";

    public static int KEY_TYPE_STREAMING = MediaDrm.KEY_TYPE_STREAMING;

    private final UUID uuid;
    private final MediaDrm mediaDrm;
    /**
     * Shared by every instance and by the static methods; while it is null, every log line is
     * dropped.
     */
    private static SofaMediaPlayer.OnLogListener onLogListener;

    /**
     * The MediaDrm constructor throws UnsupportedSchemeException when the device has no plugin for
     * uuid, so no instance exists without a handle.
     */
    public SofaFrameworkMediaDrm(UUID uuid) throws UnsupportedSchemeException {
        this.uuid = uuid;
        mediaDrm = new MediaDrm(uuid);
    }

    private static void LOGE(String log) {
        if (onLogListener != null) {
            onLogListener.onLog(Log.ERROR, TAG, log);
        }
    }

    private static void LOGI(String log) {
        if (onLogListener != null) {
            onLogListener.onLog(Log.INFO, TAG, log);
        }
    }

    /**
     * Widevine
     */
    private static final UUID WIDEVINE_UUID = new UUID((long)0xEDEF8BA979D64ACEL, (long)0xA3C827DCD51D21EDL);
    private static final String SP_NAME = "widevine_info";
    /**
     * Per-process cache: NONE means not resolved yet, ERROR means unusable, otherwise the
     * securityLevel property string such as L1 or L3.
     */
    private static String globalWidevineLevel = "NONE";
    /**
     * drm provision acquire url;
     */
    private static final String PROVISION_URL = "https://www.googleapis.cn/certificateprovisioning/v1/devicecertificates/create?key=YOUR_API_KEY";

    /**
     * Returns NONE when nothing was stored yet, but an empty string for a null context.
     */
    public static String getWidevineLevelFromLocal(Context context) {
        if (null != context) {
            SharedPreferences spWidevine = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            return spWidevine.getString("level", "NONE");
        }
        return "";
    }

    /**
     * Resolves the level from the static cache, then SharedPreferences, then a live probe, storing
     * each new answer in both places, and returns true only for exactly L1.
     */
    public static boolean isSupportWidevineL1(Context context) {
        // Below API 24 the answer is fixed to ERROR; the equals check stops repeated calls from
        // rewriting the preference.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!globalWidevineLevel.equals("ERROR")) {
                globalWidevineLevel = "ERROR";
                saveWidevineLevel(context, "ERROR");
            }
            return false;
        }
        try {
            LOGI("mediaDrm securityLevel: start");
            // If context is null here, the local lookup returns an empty string that is cached as
            // is, so this call and every later one return false without probing.
            if ("NONE".equals(globalWidevineLevel)) {
                String widevineLevel = getWidevineLevelFromLocal(context);
                if ("NONE".equals(widevineLevel)) {
                    // A short-lived handle separate from any instance's; the finally block frees
                    // it even when a property read throws.
                    MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);
                    String algorithms;
                    try {
                        widevineLevel = mediaDrm.getPropertyString("securityLevel");
                        algorithms = mediaDrm.getPropertyString("algorithms");
                    } finally {
                        mediaDrm.release();
                    }
                    // The level is kept only if the algorithms list names CBC in any letter case,
                    // e.g. a list containing aes/cbc/nopadding passes, while an empty list turns
                    // even L1 into ERROR.
                    if (TextUtils.isEmpty(algorithms) || !algorithms.toUpperCase().contains("CBC")) {
                        widevineLevel = "ERROR";
                    }
                    saveWidevineLevel(context, widevineLevel);
                    globalWidevineLevel = widevineLevel;
                } else {
                    globalWidevineLevel = widevineLevel;
                }
            }
            LOGI("mediaDrm securityLevel:" + globalWidevineLevel);

            return globalWidevineLevel.equals("L1");
        } catch (Exception e) {
            LOGE("isSupportWidevineL1 create mediaDrm failed. " + Log.getStackTraceString(e));
            globalWidevineLevel = "ERROR";
            saveWidevineLevel(context, "ERROR");
            return false;
        }
    }

    /**
     * apply() queues the disk write asynchronously; with a null context nothing is stored.
     */
    private static void saveWidevineLevel(Context context, String widevineLevel) {
        if (null != context) {
            SharedPreferences spWidevine = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spWidevine.edit();
            editor.putString("level", widevineLevel);
            editor.apply();
        }
    }

    public void closeSession(byte[] sessionId) {
        mediaDrm.closeSession(sessionId);
    }

    public void release() {
        mediaDrm.release();
    }

    /**
     * scope is normally a session id from openSession, and a null schemeData passes null init data
     * and MIME type. The URL MediaDrm embeds in the request wins unless it is empty and schemeData
     * has a non-empty one: an empty default plus a scheme URL gives the scheme URL, while both
     * empty gives the empty default.
     */
    public KeyRequest getKeyRequest(byte[] scope, SofaSchemeData schemeData, int keyType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
        byte[] initData = null;
        String mimeType = null;
        if (schemeData != null) {
            initData = schemeData.psshData;
            mimeType = schemeData.mimeType;
        }
        MediaDrm.KeyRequest request = mediaDrm.getKeyRequest(scope, initData, mimeType, keyType, optionalParameters);

        byte[] requestData = request.getData();
        String licenseServerUrl = request.getDefaultUrl();
        if (TextUtils.isEmpty(licenseServerUrl) && schemeData != null && !TextUtils.isEmpty(schemeData.licenseServerUrl)) {
            licenseServerUrl = schemeData.licenseServerUrl;
        }
        return new KeyRequest(requestData, licenseServerUrl);
    }

    public KeyRequest getProvisionRequest() {
        MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        // The provisioning address is fixed rather than taken from the request's default URL.
        return new KeyRequest(request.getData(), PROVISION_URL);
    }

    public byte[] openSession() throws MediaDrmException {
        final byte[] mediaDrmSessionId = mediaDrm.openSession();
        // getSecurityLevel exists only from API 28, so earlier devices skip this log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LOGI("current mediaDrm sessionId securityLevel:" + mediaDrm.getSecurityLevel(mediaDrmSessionId));
        }

        return mediaDrmSessionId;
    }

    public void provideKeyResponse(byte[] sessionId, byte[] response) throws NotProvisionedException, DeniedByServerException {
        mediaDrm.provideKeyResponse(sessionId, response);
    }

    public void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        mediaDrm.provideProvisionResponse(response);
    }

    /**
     * Events are only logged and change no state; Arrays.toString prints null when data is absent.
     */
    public void setOnEventListener() {
        mediaDrm.setOnEventListener(new MediaDrm.OnEventListener() {
            @Override
            public void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
                LOGI("MediaDrm onEvent, event:" + event + " extra:" + extra + " data:" + Arrays.toString(data));
            }
        });
    }

    /**
     * Although an instance method, it overwrites the static listener, replacing the logger for
     * every instance and for isSupportWidevineL1.
     */
    public void setOnLogListener(SofaMediaPlayer.OnLogListener onlogListener) {
        onLogListener = onlogListener;
    }

    /**
     * Pairs opaque request bytes with the URL to post them to; the array reference is kept as
     * given.
     */
    public static final class KeyRequest {

        private final byte[] data;
        private final String licenseServerUrl;

        public KeyRequest(byte[] data, String licenseServerUrl) {
            this.data = data;
            this.licenseServerUrl = licenseServerUrl;
        }

        public byte[] getData() {
            return data;
        }

        public String getLicenseServerUrl() {
            return licenseServerUrl;
        }

    }

}
