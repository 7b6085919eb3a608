/*
 * Typed accessors over the setting MMKV store from MmkvManager, which is separate from the config
 * store used by AppSettings. It keeps a log-feedback open time, a push-initialize value and a
 * foldable-device flag. It also declares several inherited read, write and remove methods as
 * public methods that only delegate to super, so other code can use any key on this store.
 */
package com.sohu.ai.preference;

import android.content.Context;

import com.sohu.ai.common.ComponentApp;
import com.sohu.ai.system.ProcessInfo;
import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

public class AppStatusSettings extends BaseMmkvInstance {

    public AppStatusSettings(Context context) {
    }

    /**
     * Returns -1 when no time has been recorded. The getter and the setter share the same key
     * string, so a change to one must be made to both.
     */
    public long getLogFeedbackOpenTime() {
        return getLong("log_feedback_oepn_time", -1L);
    }

    public boolean setLogFeedbackOpenTime(long time) {
        return updateValue("log_feedback_oepn_time", time);
    }

    /**
     * Stored as an int under "PUSH_INITIALIZE"; this class has no getter, but the public getInt
     * can read it back with the same key.
     */
    public boolean setPushInitialize(int push_initialize) {
        return updateValue("PUSH_INITIALIZE", push_initialize);
    }

    public boolean isAppFoldMobile() {
        return getBoolean("key_app_fold_mobile", false);
    }

    public boolean setAppFoldMobile(boolean fold) {
        return updateValue("key_app_fold_mobile", fold);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return super.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return super.getInt(key, defaultValue);
    }

    @Override
    protected MMKV getMmkv() {
        return MmkvManager.getInstance(ComponentApp.getInstance(), ProcessInfo.isMainProcessFlag()).getSettingMmkv();
    }

    @Override
    public boolean removeKey(String key) {
        return super.removeKey(key);
    }

    @Override
    public boolean updateValue(String key, String value) {
        return super.updateValue(key, value);
    }

    @Override
    public boolean updateValue(String key, int value) {
        return super.updateValue(key, value);
    }

    @Override
    public boolean updateValue(String key, boolean value) {
        return super.updateValue(key, value);
    }

}
