package app.monitor.session;

/**
 * Account the monitor's reports belong to: the passport of the signed-in user, cleared on logout.
 */
public class MonitorSession {

    private static volatile String password;

    public static void setPassword(String passport) {
        password = passport;
    }

    public static String getPassword() {
        return password;
    }

    public static void logout() {
        password = null;
    }
}
