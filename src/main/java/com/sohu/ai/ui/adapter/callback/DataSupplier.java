/*
 * Callback that produces one value on demand, without input.
 */
package com.sohu.ai.ui.adapter.callback;

public interface DataSupplier<COMMON_DATA> {
    COMMON_DATA get();
}
