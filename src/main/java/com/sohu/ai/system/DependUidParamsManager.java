package com.sohu.ai.system;

import android.content.Context;

import com.android.sohu.sdk.common.encrypt.HashEncrypt;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.models.switches.LocalSwitchVariable;
import com.sohu.sohuvideo.sdk.android.deviceinfo.NewUidTools;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app uid: read from the uid store, generated when missing, and handed to the
 * statistics and request parameters. Listeners hear when a uid is read, generated or updated.
 * Until a uid exists, statistics use the guest id of GuidManager.
 */
public class DependUidParamsManager implements NewUidTools.UidImpl {

    private static final String TAG = "DependUidParamsManager";

    /**
     * How the current uid was obtained.
     */
    public enum UidGetType {
        /** read from the store */
        LOCAL,
        /** newly generated */
        GENERATE,
        /** replaced by another value */
        UPDATE
    }

    public interface UidCallback {
        void onUidGet(UidGetType uidGetType);
    }

    public interface UidChangeListener {
        void onUidChanged(UidGetType uidGetType);
    }

    private static class Holder {
        private static final DependUidParamsManager INSTANCE = new DependUidParamsManager();
    }

    public static DependUidParamsManager getInstance() {
        return Holder.INSTANCE;
    }

    private volatile String uid = "";
    private volatile boolean initialized;

    /** called once, on the next uid */
    private final List<UidCallback> onceCallbacks = new ArrayList<>();
    private final List<UidChangeListener> onceListeners = new ArrayList<>();
    /** called on every uid change */
    private final List<UidCallback> callbacks = new CopyOnWriteArrayList<>();

    private DependUidParamsManager() {
    }

    private Context appContext() {
        return SohuApplication.getInstance4().getApplicationContext();
    }

    /**
     * Reads the stored uid and tells the listeners when one is there.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        refreshUid(appContext());
        if (isValidUid(uid)) {
            notifyUid(UidGetType.LOCAL);
        }
    }

    /**
     * Reloads the uid from the store. With the custom-uid test switch on, the custom uid wins.
     */
    public void refreshUid(Context context) {
        String stored = BasePreferenceTools.getV470Uid(context);
        if (LocalSwitchVariable.hasCustomUid()) {
            String custom = AdPrivacyPreferenceTools.getStringSetting(context);
            if (isValidUid(custom)) {
                stored = custom;
            }
        }
        uid = stored == null ? "" : stored;
        LogUtils.d(TAG, "refreshUid: uid = " + uid);
    }

    /**
     * True while no valid uid is held.
     */
    public boolean needRequestUid() {
        return !isValidUid(uid);
    }

    /**
     * Gets a uid when none is held: the custom test uid when set, otherwise a newly generated
     * one, which is stored. Listeners are told with UPDATE or GENERATE.
     */
    public synchronized void requestUid() {
        Context context = appContext();
        if (LocalSwitchVariable.hasCustomUid()) {
            String custom = AdPrivacyPreferenceTools.getStringSetting(context);
            if (isValidUid(custom) && !custom.equals(uid)) {
                uid = custom;
                notifyUid(UidGetType.UPDATE);
                return;
            }
        }
        if (isValidUid(uid)) {
            notifyUid(UidGetType.LOCAL);
            return;
        }
        String generated = GuidManager.appendHexChecksum(HashEncrypt.md5(System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString()));
        BasePreferenceTools.updateV470Uid(context, generated);
        uid = generated;
        LogUtils.d(TAG, "requestUid: generated uid = " + uid);
        notifyUid(UidGetType.GENERATE);
    }

    public boolean isValidUid(String value) {
        return StringUtils.isNotBlank(value) && !GuidManager.isGuid(value);
    }

    /**
     * True while the uid is still the default one, i.e. no valid uid is held yet. Callers wait
     * for a uid callback in that case.
     */
    public boolean isDefaultUid() {
        return !isValidUid(uid);
    }

    public boolean isDefaultUidForStatistic() {
        return !isValidUid(uid);
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getUid2() {
        return getUid();
    }

    /**
     * The uid, or "" while none is held.
     */
    public String getUidDefault() {
        return isValidUid(uid) ? uid : "";
    }

    /**
     * The uid, or the guest id while none is held.
     */
    public String getUidForStatistic() {
        return isValidUid(uid) ? uid : GuidManager.getInstance().getGuid();
    }

    /**
     * local: the guest id of this install; otherwise the uid used for statistics.
     */
    public String getUidByMode(boolean local) {
        return local ? GuidManager.getInstance().getGuid() : getUidForStatistic();
    }

    /**
     * The stored AES form of the local uid, or the uid when none is stored.
     */
    public String getEncryptedUid() {
        String encrypted = BasePreferenceTools.getAESLocalUid(appContext());
        return StringUtils.isNotBlank(encrypted) ? encrypted : getUidDefault();
    }

    public String getUidEncrypted() {
        return getEncryptedUid();
    }

    /**
     * Runs the callback once: at once when a uid is held, otherwise on the next uid.
     */
    public void addUidCallback(UidCallback callback) {
        if (callback == null) {
            return;
        }
        boolean ready;
        synchronized (onceCallbacks) {
            ready = isValidUid(uid);
            if (!ready) {
                onceCallbacks.add(callback);
            }
        }
        if (ready) {
            callback.onUidGet(UidGetType.LOCAL);
        }
    }

    /**
     * Runs the listener once, on the next uid.
     */
    public void addUidGetListener(UidChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (onceListeners) {
            if (!onceListeners.contains(listener)) {
                onceListeners.add(listener);
            }
        }
    }

    /**
     * Runs the callback on every uid change.
     */
    public void addUidListener(UidCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void registerUidCallback(UidCallback callback) {
        addUidListener(callback);
    }

    private void notifyUid(UidGetType type) {
        List<UidCallback> once;
        synchronized (onceCallbacks) {
            once = new ArrayList<>(onceCallbacks);
            onceCallbacks.clear();
        }
        List<UidChangeListener> onceL;
        synchronized (onceListeners) {
            onceL = new ArrayList<>(onceListeners);
            onceListeners.clear();
        }
        for (UidCallback callback : callbacks) {
            callback.onUidGet(type);
        }
        for (UidCallback callback : once) {
            callback.onUidGet(type);
        }
        for (UidChangeListener listener : onceL) {
            listener.onUidChanged(type);
        }
    }
}
