/*
 * Selects which PreloadListener callback ParseRequestRunnable invokes for a work item.
 */
package com.sohu.ai.ui.template.vlayout.preload;

public enum PreloadParseWorkType {
    TYPE_START,     // start_load
    TYPE_CANCEL, // cancel_load
    TYPE_CANCEL_OFFSET, // cancel_load_offset
}
