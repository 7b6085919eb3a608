/*
 * Stores device settings through the typed getters and setters it inherits, and picks the backend
 * at run time. Every override reads the static sMmkv once into a local; if it is set the call goes
 * to MMKV, otherwise it falls through to the parent's preference logic. Because sMmkv is static,
 * setMmkv on one instance switches all of them. This class does not move values written before the
 * switch, so they stay in the old store.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * The device config store. Same keys as BaseConfigPreferenceOld; once setMmkv has handed over the
 * MMKV store, every instance reads and writes there instead of the "config" preference file.
 */
public class BaseConfigPreference extends BaseConfigPreferenceOld {

    /**
     * The key under which getAndroidId and updateAndroidId keep the id.
     */
    private static final String KEY_ANDROID_ID = "android_id";

    /** Shared by all instances once set. */
    private static volatile MMKV sMmkv;

    public BaseConfigPreference(Context context) {
        super(context);
    }

    /**
     * Writes the static field, so it also affects instances made earlier; passing null switches
     * every instance back to the preference file.
     */
    public void setMmkv(MMKV mmkv) {
        sMmkv = mmkv;
    }

    public boolean containsKey(String key) {
        // Read into a local once so that a concurrent setMmkv cannot change the store between the
        // null check and the call.
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.containsKey(key) : getPreference().contains(key);
    }

    @Override
    protected int getInt(String key, int _default) {
        MMKV mmkv = sMmkv;
        // The default comes back when the key is absent from whichever store is active.
        return mmkv != null ? mmkv.decodeInt(key, _default) : super.getInt(key, _default);
    }

    @Override
    protected String getString(String key, String _default) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.decodeString(key, _default) : super.getString(key, _default);
    }

    @Override
    protected float getFloat(String key, float _default) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.decodeFloat(key, _default) : super.getFloat(key, _default);
    }

    @Override
    protected long getLong(String key, long _default) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.decodeLong(key, _default) : super.getLong(key, _default);
    }

    @Override
    public boolean getBoolean(String key, boolean _default) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.decodeBool(key, _default) : super.getBoolean(key, _default);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> _default) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.decodeStringSet(key, _default) : super.getStringSet(key, _default);
    }

    @Override
    public boolean updateValue(String key, String value) {
        MMKV mmkv = sMmkv;
        // The result is MMKV's encode result on one path and the parent's update result on the
        // other.
        return mmkv != null ? mmkv.encode(key, value) : super.updateValue(key, value);
    }

    @Override
    protected boolean updateValue(String key, Set<String> value) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.encode(key, value) : super.updateValue(key, value);
    }

    @Override
    protected boolean updateValue(String key, int value) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.encode(key, value) : super.updateValue(key, value);
    }

    @Override
    public boolean updateValue(String key, boolean value) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.encode(key, value) : super.updateValue(key, value);
    }

    @Override
    protected boolean updateValue(String key, float value) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.encode(key, value) : super.updateValue(key, value);
    }

    @Override
    protected boolean updateValue(String key, long value) {
        MMKV mmkv = sMmkv;
        return mmkv != null ? mmkv.encode(key, value) : super.updateValue(key, value);
    }

    public String getAndroidId() {
        return getString(KEY_ANDROID_ID, DEFAULT_STRING);
    }

    public boolean updateAndroidId(String androidId) {
        return updateValue(KEY_ANDROID_ID, androidId);
    }

    /** The stored JSON array string under key, "" when none. */
    public String getAttentionUserIdList(String key) {
        // Unlike the fixed keys above, the caller supplies the key, so several such lists can be
        // kept side by side.
        return getString(key, DEFAULT_STRING);
    }

    public boolean updateAttentionUserIdList(String key, String value) {
        return updateValue(key, value);
    }
}
