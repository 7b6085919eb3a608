/*
 * Caches one server-setting value in memory, backed by the server-setting MMKV store under the
 * name of its enum key. Subclasses supply readValue and writeValue for their type. The first
 * getValue loads the value from storage; later calls return the cached value. setValue updates the
 * cache, marks it initialized and writes through to storage. Cache access happens under a lock on
 * this.
 */
package com.sohu.ai.system.serversetting.mmkv;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.ProcessInfo;
import com.sohu.ai.system.valueaccess.ValueAccessor;
import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每个配置项的数据单独维护
 */
public abstract class BaseServerSettingItem<T> extends BaseMmkvInstance implements ValueAccessor<T> {

    public BaseServerSettingItem(ServerSettingKey key) {
        this.key = key;
    }

    protected abstract T readValue(String key, T defaultValue);

    protected abstract void writeValue(String key, T value);

    /**
     * Becomes true on the first getValue call or on any setValue call. After that, storage is
     * never read again by this item.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private T value;
    private ServerSettingKey key;

    /**
     * 更新某项配置的值
     */
    @Override
    public void setValue(T value) {
        synchronized (this) {
            this.value = value;
            this.initialized.set(true);
        }
        LogUtils.d("BaseServerSettingItem", "updateItemValue: " + key.name() + " = " + value);
        // The storage key is the enum constant's name. For example, ServerSettingKey.abmod is
        // stored under "abmod".
        writeValue(key.name(), value);
    }

    /**
     * 读某项配置的值
     */
    @Override
    public T getValue(T defaultValue) {
        synchronized (this) {
            // compareAndSet succeeds only once. Only the first getValue passes its default to
            // storage; later defaults are ignored. If storage holds 3, getValue(5) returns 3, and
            // a later getValue(9) also returns 3.
            if (initialized.compareAndSet(false, true)) {
                LogUtils.d("BaseServerSettingItem", "getItemValue: " + key.name() + " = " + defaultValue);
                value = readValue(key.name(), defaultValue);
            }
        }
        return value;
    }

    @Override
    protected MMKV getMmkv() {
        return MmkvManager.getInstance(SohuApplication.getInstance(), ProcessInfo.isMainProcessFlag()).getServerSettingMmkv();
    }
}
