/*
 * A server-setting item that reads an Integer with getInt and writes it through updateValue as an
 * int.
 */
package com.sohu.ai.system.serversetting.mmkv;

public class IntegerServerSettingItem extends BaseServerSettingItem<Integer> {

    public IntegerServerSettingItem(ServerSettingKey key) {
        super(key);
    }

    @Override
    protected Integer readValue(String key, Integer defaultValue) {
        return getInt(key, defaultValue);
    }

    @Override
    protected void writeValue(String key, Integer value) {
        // Unboxing with intValue() throws NullPointerException for a null value.
        updateValue(key, value.intValue());
    }
}
