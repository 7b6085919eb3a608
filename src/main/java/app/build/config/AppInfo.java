package app.build.config;

/**
 * Version given by the build. Blank name / zero code mean "not set": DeviceConstants then reads
 * the installed package's version.
 */
public class AppInfo {

    public static String versionName = "";

    public static int versionCode = 0;
}
