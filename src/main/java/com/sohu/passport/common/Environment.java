/*
 * Two-value enum; its ordinals are 0 for PRODUCTION and 1 for TEST.
 */
package com.sohu.passport.common;

/**
 * 接口环境，对应PassportEndpoints.PRODUCTION / TEST
 */
public enum Environment {
    PRODUCTION, TEST
}
