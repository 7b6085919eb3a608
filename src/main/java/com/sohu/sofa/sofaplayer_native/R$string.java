/*
 * Holds the integer resource ID of the app_name string; the private constructor blocks
 * instantiation.
 */
package com.sohu.sofa.sofaplayer_native;

public final class R$string {
    public static final int app_name = 2131755254;

    private R$string() {
    }
}
