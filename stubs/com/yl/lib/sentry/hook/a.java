// Stand-in for PrivacySentry (com.yl.lib.sentry.hook, a privacy-API call recorder; not served by any
// registry): the callback given the path of the result file. Obfuscated name kept as the app calls it.
package com.yl.lib.sentry.hook;

public interface a {
    void a(String path);
}
