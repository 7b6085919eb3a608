/*
 * Typed getters and setters over one private SharedPreferences file, one key per value. Each call
 * to of builds a new wrapper over the same file. Setters use apply(), so a new value is visible to
 * getters at once but is written to disk later. Getters return 0, an empty string or -1 when the
 * key was never stored. Callers therefore cannot tell a stored empty string or zero from a missing
 * one.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The passport SDK's saved state: downloaded keys with their time and app version, the
 * environment code and the gid.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "passport_sdk_prefs";
    private static final String KEY_TIME = "key_time";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_GID = "gid";

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Uses the application context, so the wrapper never holds the caller's context.
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsStore of(Context context) {
        return new PrefsStore(context);
    }

    public long getKeyTime() {
        // 0 means no key time has been saved yet.
        return prefs.getLong(KEY_TIME, 0L);
    }

    public void setKeyTime(long time) {
        // Each setter opens its own editor, so two setters called in a row are two separate
        // asynchronous writes.
        prefs.edit().putLong(KEY_TIME, time).apply();
    }

    public String getSavedAppVersion() {
        // Returns an empty string when nothing was saved. The same default applies to the app id,
        // app key and gid.
        return prefs.getString(KEY_APP_VERSION, "");
    }

    public void setSavedAppVersion(String appVersion) {
        prefs.edit().putString(KEY_APP_VERSION, appVersion).apply();
    }

    public String getSavedAppId() {
        return prefs.getString(KEY_APP_ID, "");
    }

    public void setSavedAppId(String appId) {
        prefs.edit().putString(KEY_APP_ID, appId).apply();
    }

    public String getSavedAppKey() {
        return prefs.getString(KEY_APP_KEY, "");
    }

    public void setSavedAppKey(String appKey) {
        prefs.edit().putString(KEY_APP_KEY, appKey).apply();
    }

    /**
     * 1 = PRODUCTION, 0 = TEST, -1 = nothing to clear (also when never saved).
     */
    public int getSavedEnvironment() {
        return prefs.getInt(KEY_ENVIRONMENT, -1);
    }

    public void setSavedEnvironment(int environment) {
        prefs.edit().putInt(KEY_ENVIRONMENT, environment).apply();
    }

    public String getSavedGid() {
        return prefs.getString(KEY_GID, "");
    }

    public void setSavedGid(String gid) {
        prefs.edit().putString(KEY_GID, gid).apply();
    }
}
