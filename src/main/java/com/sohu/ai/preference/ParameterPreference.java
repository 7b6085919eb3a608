/*
 * Two boolean flags in the "parameter" SharedPreferences file; both default to false and are
 * written synchronously through putBoolean.
 */
package com.sohu.ai.preference;

import android.content.Context;

/**
 * 工程杂散参数记录缓存
 */
public class ParameterPreference extends PreferenceBase {


    public ParameterPreference(Context context) {
        super(context, "parameter");
    }

    public boolean isAiSearchSyncFail() {
        return getBoolean2("ai_search_sync_fail", false);
    }

    public boolean isNoHintJumpOtherDialog() {
        return getBoolean2("no_hint_jump_other_dialog", false);
    }

    public void setAiSearchSyncFail(boolean z) {
        putBoolean("ai_search_sync_fail", z);
    }

    public void setNoHintJumpOtherDialog(boolean z) {
        putBoolean("no_hint_jump_other_dialog", z);
    }

    /**
     * Does nothing, so unlike NotificationPreference this file never gets a preferences_version.
     */
    @Override
    protected void init() {

    }
}
