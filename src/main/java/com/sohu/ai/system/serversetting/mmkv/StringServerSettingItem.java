/*
 * A server-setting item that reads a String with getString and writes it through updateValue.
 */
package com.sohu.ai.system.serversetting.mmkv;

public class StringServerSettingItem extends BaseServerSettingItem<String> {

    public StringServerSettingItem(ServerSettingKey key) {
        super(key);
    }

    @Override
    protected String readValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    @Override
    protected void writeValue(String key, String value) {
        updateValue(key, value);
    }
}
