/*
 * Raw resource handles for three certificate files; the class can't be instantiated.
 */
package com.sohu.passport;

public final class R$raw {
    public static final int cert_20231221 = 2131689473;
    public static final int cert_20240628 = 2131689474;
    public static final int cert_20250701 = 2131689475;

    private R$raw() {
    }
}
