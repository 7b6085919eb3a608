// Stand-in for PrivacySentry (com.yl.lib.sentry.hook, a privacy-API call recorder; not served by any
// registry). Accepts the app and its settings; no privacy APIs are hooked here, so no result file
// is written and the result callback is not called.
package com.yl.lib.sentry.hook;

import android.app.Application;

public class PrivacySentry {
    public static class Privacy {
        public static final Privacy h = new Privacy();

        private volatile Application application;
        private volatile b config;

        private Privacy() {
        }

        /** Init with the app and its settings. */
        public void h(Application app, b builder) {
            application = app;
            config = builder;
        }
    }
}
