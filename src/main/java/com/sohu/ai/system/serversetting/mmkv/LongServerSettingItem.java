/*
 * A server-setting item that reads a Long with getLong and writes it through updateValue as a
 * long.
 */
package com.sohu.ai.system.serversetting.mmkv;

public class LongServerSettingItem extends BaseServerSettingItem<Long> {

    public LongServerSettingItem(ServerSettingKey key) {
        super(key);
    }

    @Override
    protected Long readValue(String key, Long defaultValue) {
        return getLong(key, defaultValue);
    }

    @Override
    protected void writeValue(String key, Long value) {
        // Unboxing with longValue() throws NullPointerException for a null value.
        updateValue(key, value.longValue());
    }
}
