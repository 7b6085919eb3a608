// Stand-in for the news client share SDK (app.share.newsclient, not served by any registry):
// which server environment the SDK talks to.
package app.share.newsclient;

public class ShareConfig {
    private static volatile int environment;

    public static void setEnvironment(int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }
}
