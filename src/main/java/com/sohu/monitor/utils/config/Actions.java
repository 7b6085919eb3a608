/*
 * Holds noop, an empty static method that the network receiver's submitted task calls as its whole
 * body.
 */
package com.sohu.monitor.utils.config;

public class Actions {
    public static void noop() {
    }
}
