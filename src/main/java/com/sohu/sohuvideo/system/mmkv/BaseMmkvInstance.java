/*
 * Typed wrappers over one MMKV store supplied by the subclass through getMmkv(). Every read and
 * write fetches that store anew and catches any exception, logging it under a single tag with the
 * operation name. Reads fall back to the caller's default, or to null for Parcelable, while
 * writes, removal and clear report success as a boolean instead of throwing.
 */
package com.sohu.sohuvideo.system.mmkv;

import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * @description MMKV的基类
 */
public abstract class BaseMmkvInstance {
    /**
     * Shared by every method; the message text names the failing operation.
     */
    private static final String TAG = "BaseMmkvInstance";

    /**
     * 删除所有的键值对
     */
    protected boolean clear() {
        try {
            // getMmkv() is called on each operation, not cached, so a null return surfaces as a
            // NullPointerException that the catch below turns into false.
            MMKV config = getMmkv();
            config.clearAll();
            // clearAll returns nothing, so true only means no exception was thrown.
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "clear: ", e);
            return false;
        }
    }

    /**
     * 判断是否存在key
     */
    public boolean containsKey(String key) {
        try {
            MMKV config = getMmkv();
            return config.containsKey(key);
        } catch (Exception e) {
            LogUtils.e(TAG, "containsKey: ", e);
            // A failure reads as "key absent", so callers cannot tell it from a real miss.
            return false;
        }
    }

    /**
     * 获取key对应boolean的值
     *
     * @param defaultValue 获取数据失败时,使用defaultValue作为默认值返回
     */
    protected boolean getBoolean(String key, boolean defaultValue) {
        try {
            MMKV config = getMmkv();
            // MMKV already returns defaultValue for a missing key; the catch returns it again for
            // any exception, so a returned default may mean either case.
            return config.decodeBool(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "getBoolean: ", e);
            return defaultValue;
        }
    }

    /**
     * 获取key对应Float的值
     *
     * @param defaultValue 获取数据失败时,使用defaultValue作为默认值返回
     */
    protected float getFloat(String key, float defaultValue) {
        try {
            MMKV config = getMmkv();
            return config.decodeFloat(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "getFloat: ", e);
            return defaultValue;
        }
    }

    /**
     * 获取key对应int的值
     *
     * @param defaultValue 获取数据失败时,使用defaultValue作为默认值返回
     */
    protected int getInt(String key, int defaultValue) {
        try {
            MMKV config = getMmkv();
            return config.decodeInt(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "getInt: ", e);
            return defaultValue;
        }
    }

    /**
     * 获取key对应long的值
     *
     * @param defaultValue 获取数据失败时,使用defaultValue作为默认值返回
     */
    protected long getLong(String key, long defaultValue) {
        try {
            MMKV config = getMmkv();
            return config.decodeLong(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "getLong: ", e);
            return defaultValue;
        }
    }

    /**
     * 获取key对应Parcelable的值
     */
    protected <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        try {
            MMKV config = getMmkv();
            // There is no default parameter, so any exception yields null from this wrapper.
            return config.decodeParcelable(key, tClass);
        } catch (Exception e) {
            LogUtils.e(TAG, "getParcelable: ", e);
            return null;
        }
    }

    /**
     * 获取key对应String的值
     *
     * @param defaultValue 获取数据失败时,使用defaultValue作为默认值返回
     */
    protected String getString(String key, String defaultValue) {
        try {
            MMKV config = getMmkv();
            return config.decodeString(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "getString: ", e);
            return defaultValue;
        }
    }

    /**
     * 获取key对应Set<String>的值
     *
     * @param defaultValue 获取数据失败时,使用defaultValue作为默认值返回
     */
    protected Set<String> getStringSet(String key, Set<String> defaultValue) {
        try {
            MMKV config = getMmkv();
            return config.decodeStringSet(key, defaultValue);
        } catch (Exception e) {
            LogUtils.e(TAG, "getStringSet: ", e);
            return defaultValue;
        }
    }

    /**
     * Supplies the store that every method here reads and writes; it is invoked once per
     * operation.
     */
    protected abstract MMKV getMmkv();

    /**
     * 删除对应key的值
     */
    protected boolean removeKey(String key) {
        try {
            MMKV config = getMmkv();
            // removeValueForKey returns nothing, so true only means no exception was thrown,
            // including when the key did not exist.
            config.removeValueForKey(key);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "removeKey: ", e);
            return false;
        }
    }

    /**
     * 更新key对应String的值
     */
    protected boolean updateValue(String key, String value) {
        try {
            MMKV config = getMmkv();
            // encode's own result is passed through, so false may come from MMKV refusing the
            // write as well as from an exception.
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode String: ", e);
            return false;
        }
    }

    /**
     * 更新key对应Set<String>的值
     */
    protected boolean updateValue(String key, Set<String> value) {
        try {
            MMKV config = getMmkv();
            // Overloads are chosen by the static type of value: a literal 5 picks int, 5L picks
            // long, 5f picks float, and a bare null literal is ambiguous between the String, Set
            // and Parcelable versions and will not compile.
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode Set<String>: ", e);
            return false;
        }
    }

    /**
     * 更新key对应boolean的值
     */
    protected boolean updateValue(String key, boolean value) {
        try {
            MMKV config = getMmkv();
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode boolean: ", e);
            return false;
        }
    }

    /**
     * 更新key对应int的值
     *
     * @param value 需要保存的新值
     */
    protected boolean updateValue(String key, int value) {
        try {
            MMKV config = getMmkv();
            // A char or short argument widens to this int overload rather than to long or float.
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode int: ", e);
            return false;
        }
    }

    /**
     * 更新key对应float的值
     */
    protected boolean updateValue(String key, float value) {
        try {
            MMKV config = getMmkv();
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode float: ", e);
            return false;
        }
    }

    /**
     * 更新key对应long的值
     *
     * @param value 需要保存的新值
     */
    protected boolean updateValue(String key, long value) {
        try {
            MMKV config = getMmkv();
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode long: ", e);
            return false;
        }
    }

    /**
     * 更新key对应parcelable的值
     */
    protected boolean updateValue(String key, Parcelable value) {
        try {
            MMKV config = getMmkv();
            // Stored through MMKV's Parcelable encoding; read back with getParcelable and the
            // matching class.
            return config.encode(key, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "encode Parcelable: ", e);
            return false;
        }
    }

}
