package com.sohu.ai.control.action;

/**
 * Declares no methods; implementing it requires nothing of a class.
 */
public interface ActionCallback {
}
