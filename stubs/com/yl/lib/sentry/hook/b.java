// Stand-in for PrivacySentry (com.yl.lib.sentry.hook, a privacy-API call recorder; not served by any
// registry): the settings builder (obfuscated name and setters kept as the app calls them).
package com.yl.lib.sentry.hook;

public class b {
    String resultFileName;
    long watchTimeMillis;
    boolean flagF;
    boolean flagO;
    a resultCallBack;

    /** Name of the result file. */
    public b d(String fileName) {
        resultFileName = fileName;
        return this;
    }

    /** How long calls are watched before the result is written, in ms. */
    public b e(long millis) {
        watchTimeMillis = millis;
        return this;
    }

    public b f(boolean flag) {
        flagF = flag;
        return this;
    }

    public b o(boolean flag) {
        flagO = flag;
        return this;
    }

    /** Called with the result file's path. */
    public b c(a callBack) {
        resultCallBack = callBack;
        return this;
    }
}
