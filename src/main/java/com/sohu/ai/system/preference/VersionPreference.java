/*
 * A singleton that stores upgrade-prompt state in the upgrade MMKV store: prompt info, a prompt
 * count, a Version and download info. The three object values are written with updateValue and
 * read back with getParcelable, given the expected class. Their setters return updateValue's
 * boolean result, while setUpgradeShowCount discards it. The count reads as 0 until it has been
 * written.
 */
package com.sohu.ai.system.preference;

import com.sohu.ai.models.Version;
import com.sohu.ai.models.VersionDownloadInfo;
import com.sohu.ai.models.VersionPromptInfo;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.ProcessInfo;
import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

public class VersionPreference extends BaseMmkvInstance {

    public static VersionPreference getInstance() {
        return VersionPreference.VersionPreferenceHolder.instance;
    }

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private static class VersionPreferenceHolder {
        private static final VersionPreference instance = new VersionPreference();
    }

    private VersionPreference() {
    }

    /**
     * 升级版本
     */
    private static final String KEY_LAST_SHOW_TIME = "key_last_show_time";
    /**
     * These strings are the persisted keys. Changing one leaves earlier saved data behind under
     * the old key.
     */
    private static final String KEY_UPGRADE_SHOW_COUNT = "key_upgrade_show_count";
    private static final String KEY_VERSION = "key_version";
    private static final String KEY_VERSION_DOWNLOAD_INFO = "key_version_download_info";

    /**
     * Returns a whole VersionPromptInfo object stored under KEY_LAST_SHOW_TIME, not a bare time
     * value.
     */
    public VersionPromptInfo getLastShowTime() {
        return getParcelable(KEY_LAST_SHOW_TIME, VersionPromptInfo.class);
    }

    /**
     * Returns the boolean result of updateValue for this key.
     */
    public boolean setLastShowTime(VersionPromptInfo time) {
        return updateValue(KEY_LAST_SHOW_TIME, time);
    }

    public int getUpgradeShowCount() {
        return getInt(KEY_UPGRADE_SHOW_COUNT, 0);
    }

    public void setUpgradeShowCount(int count) {
        updateValue(KEY_UPGRADE_SHOW_COUNT, count);
    }


    public Version getVersion() {
        return getParcelable(KEY_VERSION, Version.class);
    }

    public boolean setVersion(Version version) {
        return updateValue(KEY_VERSION, version);
    }

    public VersionDownloadInfo getVersionDownloadInfo() {
        return getParcelable(KEY_VERSION_DOWNLOAD_INFO, VersionDownloadInfo.class);
    }

    public boolean setVersionDownloadInfo(VersionDownloadInfo info) {
        return updateValue(KEY_VERSION_DOWNLOAD_INFO, info);
    }


    @Override
    protected MMKV getMmkv() {
        // Uses the upgrade store from MmkvManager for the current process flag.
        return MmkvManager.getInstance(SohuApplication.getInstance(), ProcessInfo.isMainProcessFlag()).getUpgradeMmkv();
    }
}
