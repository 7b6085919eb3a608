/*
 * A contract to read and write one setting, with a default supplied by the caller.
 */
package com.sohu.ai.system.valueaccess;

public interface ValueAccessor<T> {
    /**
     * 更新某项配置的值
     */
    void setValue(T newValue);

    /**
     * 读某项配置的值
     */
    T getValue(T defaultValue);
}
