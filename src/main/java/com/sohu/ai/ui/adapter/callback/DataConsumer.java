/*
 * Callback that takes one value and returns nothing.
 */
package com.sohu.ai.ui.adapter.callback;

public interface DataConsumer<COMMON_DATA> {
    void accept(COMMON_DATA aFloat);
}
