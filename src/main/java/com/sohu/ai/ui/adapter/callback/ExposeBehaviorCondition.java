package com.sohu.ai.ui.adapter.callback;

/**
 * Implemented by an adapter that can switch off its exposure reporting.
 */
public interface ExposeBehaviorCondition {

    /**
     * @return true to disable exposure behaviour
     */
    boolean check();
}
