/*
 * Reports whether a string is non-null and still non-empty after trimming whitespace.
 */
package com.sohu.monitor.utils.config;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class StringChecker {
    public static boolean isNotBlank(String msg) {
        return msg != null && msg.trim().length() > 0;
    }
}
