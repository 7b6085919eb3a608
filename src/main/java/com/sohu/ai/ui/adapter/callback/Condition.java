/*
 * Callback with no input that answers yes or no.
 */
package com.sohu.ai.ui.adapter.callback;

public interface Condition {
    boolean check();
}
