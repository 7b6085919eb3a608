/*
 * Holds app settings through BaseSettingPreference, at present one gyroscope string, and keeps a
 * stored preference version in step with VERSION.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

public class BaseAppSettingPreference extends BaseSettingPreference {

    private static final int VERSION = 1;
    public static final String KEY_GYROSCOPEXYZ = "key_gyroscopexyz";

    public BaseAppSettingPreference(Context context) {
        super(context);
    }

    @Override
    protected void initPreferenceChanges() {
        // A different stored version only rewrites the version number. No keys are migrated or
        // cleared.
        if (getVersion() != VERSION) {
            updateVersion(VERSION);
        }
    }

    /***** 陀螺仪 **********************************************************************************/
    public boolean setGyroscopexyz(String values) {
        return updateValue(KEY_GYROSCOPEXYZ, values);
    }

    public String getGyroscopexyz() {
        // Returns an empty string until a value has been saved.
        return getString(KEY_GYROSCOPEXYZ, "");
    }

}
