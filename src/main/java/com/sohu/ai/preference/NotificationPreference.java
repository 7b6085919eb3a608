/*
 * Keeps counters and a timestamp for notification prompts in the SharedPreferences file
 * "NotificationFile": a show count, an app version, a start count and a dialog show time. Every
 * read defaults to 0 when its key is absent, and every setter writes synchronously through putInt
 * or putLong.
 */
package com.sohu.ai.preference;

import android.content.Context;

/**
 * @功能描述 消息通知存放的偏好文件。
 */
public class NotificationPreference extends PreferenceBase {

    private static final int currentVersion = 1;

    public NotificationPreference(Context context) {
        super(context, "NotificationFile");
    }

    /**
     * Runs from the PreferenceBase constructor and stamps version 1 whenever the stored version
     * differs, for example 0 in a new file; no stored values are migrated or cleared.
     */
    @Override
    protected void init() {
        if (getPreferencesVersion() != currentVersion) {
            setPreferencesVersion(currentVersion);
        }
    }

    public int getAppStartShowNumber() {
        return getInt2("app_start_show_number", 0);
    }

    public int getAppVersion() {
        return getInt2("app_version", 0);
    }

    public int getMiStartNumber() {
        return getInt2("mi_start_number", 0);
    }

    public long getDialogShowTime() {
        return getLong2("dialog_show_time", 0L);
    }

    public void setAppStartShowNumber(int appStartShowNumber) {
        putInt("app_start_show_number", appStartShowNumber);
    }

    public void setAppVersion(int appVersion) {
        putInt("app_version", appVersion);
    }

    public void setMiStartNumber(int miStartNumber) {
        putInt("mi_start_number", miStartNumber);
    }

    public void setDialogShowTime(long dialogShowTime) {
        putLong("dialog_show_time", dialogShowTime);
    }
}
