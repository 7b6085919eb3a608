package com.sohu.ai;

/**
 * Build constants of the app (the Android build generates this class; the Maven build has it as
 * source).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
