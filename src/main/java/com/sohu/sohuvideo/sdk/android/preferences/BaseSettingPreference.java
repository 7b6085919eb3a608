/*
 * Keeps two string settings in the "setting" preference file through the getters and setters of
 * SharedPreferencesHelper; each getter returns "" when nothing is stored.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.SharedPreferencesHelper;

/**
 * The "setting" preference file: the chosen storage (name and path).
 */
public class BaseSettingPreference extends SharedPreferencesHelper {

    /**
     * Protected, so subclasses can reach the file name handed to the parent constructor.
     */
    protected static final String FILE_NAME = "setting";

    private static final String KEY_OPT_STORAGE_NAME = "opt_storage_name";
    private static final String KEY_OPT_STORAGE_PATH = "opt_storage_path";

    public BaseSettingPreference(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * Left empty, so this store reacts to no preference changes.
     */
    @Override
    protected void initPreferenceChanges() {
    }

    public String getOptStorageName() {
        return getString(KEY_OPT_STORAGE_NAME, "");
    }

    public boolean updateOptStorageName(String storageName) {
        return updateValue(KEY_OPT_STORAGE_NAME, storageName);
    }

    public String getOptStoragePath() {
        return getString(KEY_OPT_STORAGE_PATH, "");
    }

    public boolean updateOptStoragePath(String storagePath) {
        return updateValue(KEY_OPT_STORAGE_PATH, storagePath);
    }
}
