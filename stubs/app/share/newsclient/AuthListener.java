// Stand-in for the news client share SDK (app.share.newsclient, not served by any registry):
// told whether the app's registration was accepted.
package app.share.newsclient;

public interface AuthListener {
    void handleAuthenticationStatus(boolean success);
}
