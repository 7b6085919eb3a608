/*
 * Typed getters and setters over one MMKV store, the config store that getMmkv takes from
 * MmkvManager. Each method pairs a fixed key string with a default value. The keys cover flags for
 * permissions already checked, per-feature privacy switches for location, storage, camera,
 * calendar, contacts and OAID, and protocol consent flags. They also cover launch and version
 * bookkeeping, last-login profile fields and a parcelable privacy-update entry. Reads and writes
 * use the getBoolean, getInt, getLong, getString, getParcelable and updateValue methods inherited
 * from BaseMmkvInstance. Setters that return boolean pass on updateValue's result, and the void
 * ones drop it.
 */
package com.sohu.ai.preference;

import android.content.Context;

import com.sohu.ai.common.ComponentApp;
import com.sohu.ai.system.ProcessInfo;
import com.sohu.passport.PrivacyAgreementUpdateEntry;
import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

/**
 * 基本配置信息，包含授权隐私权限设置
 */
public class AppSettings extends BaseMmkvInstance {

    /**
     * Keeps no state of its own; getMmkv decides which store is used, not the context passed here.
     */
    public AppSettings(Context context) {
    }

    /**
     * Defaults to true, so the flag reads as still pending until setFirstSendBdStat stores false;
     * the context argument is not read.
     */
    public boolean isFirstSendBdStat(Context context) {
        return getBoolean("first_send_bd_stat", true);
    }

    public boolean setFirstSendBdStat(Context context, boolean b) {
        return updateValue("first_send_bd_stat", b);
    }

    /**
     * The permission-checked flags all default to false, so an empty store reads as not yet
     * checked. The location, microphone and storage flags each have a getter and a void setter
     * here.
     */
    public boolean hasCheckedLocationPermission() {
        return getBoolean("has_checked_location_permission", false);
    }

    public void setLocationPermissionChecked(boolean b) {
        updateValue("has_checked_location_permission", b);
    }

    /**
     * The location, storage, camera, calendar and contacts privacy switches default to false, so a
     * feature counts as off until its setter stores true.
     */
    public boolean isLocationAdditionalFunctionEnabled() {
        return getBoolean("location_privilege_additional_function_switch", false);
    }

    public boolean setLocationAdditionalFunctionEnabled(boolean b) {
        return updateValue("location_privilege_additional_function_switch", b);
    }

    public boolean isLocationBasicFunctionEnabled() {
        return getBoolean("location_privilege_basic_function_switch", false);
    }

    public boolean setLocationBasicFunctionEnabled(boolean b) {
        return updateValue("location_privilege_basic_function_switch", b);
    }

    public boolean isLocationContentProductionEnabled() {
        return getBoolean("location_privilege_content_production_switch", false);
    }

    public boolean setLocationContentProductionEnabled(boolean b) {
        return updateValue("location_privilege_content_production_switch", b);
    }

    public boolean hasCheckedMicrophonePermission() {
        return getBoolean("has_checked_microphone_permission", false);
    }

    public void setMicrophonePermissionChecked(boolean b) {
        updateValue("has_checked_microphone_permission", b);
    }

    public boolean needSendXlog() {
        return getBoolean("need_send_xlog", false);
    }

    public boolean setNeedSendXlog(boolean b) {
        return updateValue("need_send_xlog", b);
    }

    /**
     * The only privacy switch that defaults to true; this class has no setter for it.
     */
    public boolean isOaidAdvertRecommendEnabled() {
        return getBoolean("oaid_privilege_advert_recommend_switch", true);
    }

    public boolean hasCheckedStoragePermission() {
        return getBoolean("has_checked_storage_permission", false);
    }

    public void setStoragePermissionChecked(boolean b) {
        updateValue("has_checked_storage_permission", b);
    }

    public boolean isStorageAdditionalFunctionEnabled() {
        return getBoolean("storage_privilege_additional_function_switch", false);
    }

    public boolean setStorageAdditionalFunctionEnabled(boolean b) {
        return updateValue("storage_privilege_additional_function_switch", b);
    }

    public boolean isStorageContentProductionEnabled() {
        return getBoolean("storage_privilege_content_production_switch", false);
    }

    public boolean setStorageContentProductionEnabled(boolean b) {
        return updateValue("storage_privilege_content_production_switch", b);
    }

    public boolean isNewsBubbleShowed() {
        return getBoolean("news_bubble_showed", false);
    }

    /**
     * Reads the current count, which is 0 when absent, and stores that count plus one, so the
     * first call stores 1 and the second stores 2.
     */
    public boolean incrementPushDialogAlertTimes() {
        return updateValue("push_dialog_total_alert_times", getPushDialogAlertTimes() + 1);
    }

    public boolean setAppFirstLaunchTime(long millis) {
        return updateValue("APP_FIRST_LAUNCH_TIME", millis);
    }

    public boolean setAppInVisitorMode(boolean b) {
        return updateValue("app_in_visitor_mode", b);
    }

    public boolean setAppPrivacyAdditionalProtocol(boolean b) {
        return updateValue("app_privacy_additional_protocol", b);
    }

    public boolean setAppPrivacyContentProtocol(boolean b) {
        return updateValue("app_privacy_content_protocol", b);
    }

    public boolean setAppShowProtocol(boolean b) {
        return updateValue("app_show_protocol", b);
    }

    /**
     * The key is spelled "calender" here and in the matching getters
     * isCalendarBasicFunctionEnabled and isCalendarContentProductionEnabled; the setter and getter
     * work as a pair only while both keep the same string.
     */
    public boolean setCalendarBasicFunctionEnabled(boolean b) {
        return updateValue("calender_privilege_basic_function_switch", b);
    }

    public boolean setCalendarContentProductionEnabled(boolean b) {
        return updateValue("calender_privilege_content_production_switch", b);
    }

    public boolean setCameraAdditionalFunctionEnabled(boolean b) {
        return updateValue("camera_privilege_additional_function_switch", b);
    }

    public boolean setCameraContentProductionEnabled(boolean b) {
        return updateValue("camera_privilege_content_production_switch", b);
    }

    public boolean setContactsBasicFunctionEnabled(boolean b) {
        return updateValue("contacts_privilege_basic_function_switch", b);
    }

    /**
     * The value read back through getCustomUid, which returns an empty string when nothing was
     * stored.
     */
    public boolean setCustomUid(String s) {
        return updateValue("SET_CUSTOM_UID", s);
    }

    public void setAppFirstInstallTime(long value) {
        updateValue("APP_FIRST_INSTALL_TIME", value);
    }

    public void setLastBootstrapTime(long lastTime) {
        updateValue("key_last_bootstrap_time", lastTime);
    }

    /**
     * 0 means no launch time has been stored yet.
     */
    public long getAppFirstLaunchTime() {
        return getLong("APP_FIRST_LAUNCH_TIME", 0L);
    }

    /**
     * The current and last version codes use separate keys and both default to 0; each is written
     * only by its own setter, setCurrentAppVersionCode or setLastAppVersionCode.
     */
    public int getCurrentAppVersionCode() {
        return getInt("CURRENT_APP_VERSION_CODE", 0);
    }


    public String getCustomUid() {
        return getString("SET_CUSTOM_UID", "");
    }


    public long getLastBootstrapTime() {
        return getLong("key_last_bootstrap_time", 0L);
    }



    public int getLastAppVersionCode() {
        return getInt("LAST_APP_VERSION_CODE", 0);
    }

    public boolean setServerSettingGetSuccess(boolean b) {
        return updateValue("SERVER_SETTING_GET_SUCCESS", b);
    }


    @Override
    protected MMKV getMmkv() {
        // Gets the config store from MmkvManager, passing the application instance and the
        // main-process flag from ProcessInfo. AppStatusSettings uses the same manager's
        // getSettingMmkv instead, so the two classes keep their keys in different stores.
        return MmkvManager.getInstance(ComponentApp.getInstance(), ProcessInfo.isMainProcessFlag()).getConfigMmkv();
    }

    public long getPrivacyUpdateVersionLocal() {
        return getInt("PRIVACY_UPDATE_VERSION_LOCAL", 0);
    }

    public String getUserLastLoginPhoneInfo() {
        return getString("user_last_login_phone_info", "");
    }

    public String getUserLastLoginProvider() {
        return getString("user_last_login_provider", "");
    }

    public void setCalendarPermissionChecked(boolean b) {
        updateValue("has_checked_calendar_permission", b);
    }

    /**
     * Returns an int with a default of -1 rather than a boolean, so a value never written can be
     * told apart from any stored one.
     */
    public int getOaidBasicFunctionState() {
        return getInt("oaid_privilege_basic_function_switch", -1);
    }

    public void setCameraPermissionChecked(boolean b) {
        updateValue("has_checked_camera_permission", b);
    }

    /**
     * Reads the entry that setPrivacyUpdateVersion stores under the same key.
     */
    public PrivacyAgreementUpdateEntry getPrivacyUpdateVersion() {
        return getParcelable("PRIVACY_UPDATE_VERSION", PrivacyAgreementUpdateEntry.class);
    }

    //通讯录权限

    public void setContactsPermissionChecked(boolean b) {
        updateValue("has_checked_contacts_permission", b);
    }

    /**
     * The counter that incrementPushDialogAlertTimes reads and raises by one; 0 when never
     * written.
     */
    public int getPushDialogAlertTimes() {
        return getInt("push_dialog_total_alert_times", 0);
    }

    public boolean setCurrentAppVersionCode(int variable) {
        return updateValue("CURRENT_APP_VERSION_CODE", variable);
    }

    public boolean isServerSettingGetSuccess() {
        return getBoolean("SERVER_SETTING_GET_SUCCESS", false);
    }

    public boolean setLastAppVersionCode(int variable) {
        return updateValue("LAST_APP_VERSION_CODE", variable);
    }

    public boolean isAppInVisitorMode() {
        return getBoolean("app_in_visitor_mode", false);
    }

    public void setPrivacyUpdateVersionLocal(long versionLocal) {
        updateValue("PRIVACY_UPDATE_VERSION_LOCAL", versionLocal);
    }

    /**
     * The privacy-protocol and show-protocol flags default to true, unlike the permission
     * switches, so they read as on until false is stored.
     */
    public boolean isAppPrivacyAdditionalProtocol() {
        return getBoolean("app_privacy_additional_protocol", true);
    }

    public boolean isAppPrivacyContentProtocol() {
        return getBoolean("app_privacy_content_protocol", true);
    }

    /**
     * Avatar and nickname have setters only in this class, while phone info and provider also have
     * getters that default to an empty string.
     */
    public boolean setUserLastLoginAvatar(String avatar) {
        return updateValue("user_last_login_avatar", avatar);
    }

    public boolean isAppShowProtocol() {
        return getBoolean("app_show_protocol", true);
    }

    public boolean setUserLastLoginNickname(String nickname) {
        return updateValue("user_last_login_nickname", nickname);
    }

    public boolean isCalendarPermissionChecked() {
        return getBoolean("has_checked_calendar_permission", false);
    }

    public boolean setUserLastLoginPhoneInfo(String phoneInfo) {
        return updateValue("user_last_login_phone_info", phoneInfo);
    }

    public boolean isCalendarBasicFunctionEnabled() {
        return getBoolean("calender_privilege_basic_function_switch", false);
    }

    public boolean setUserLastLoginProvider(String provider) {
        return updateValue("user_last_login_provider", provider);
    }

    public boolean isCalendarContentProductionEnabled() {
        return getBoolean("calender_privilege_content_production_switch", false);
    }

    public boolean isCameraPermissionChecked() {
        return getBoolean("has_checked_camera_permission", false);
    }

    public boolean isCameraAdditionalFunctionEnabled() {
        return getBoolean("camera_privilege_additional_function_switch", false);
    }

    public boolean isCameraContentProductionEnabled() {
        return getBoolean("camera_privilege_content_production_switch", false);
    }

    public void setPrivacyUpdateVersion(PrivacyAgreementUpdateEntry versionLocal) {
        updateValue("PRIVACY_UPDATE_VERSION", versionLocal);
    }

    public boolean isContactsPermissionChecked() {
        return getBoolean("has_checked_contacts_permission", false);
    }

    public boolean isContactsBasicFunctionEnabled() {
        return getBoolean("contacts_privilege_basic_function_switch", false);
    }

    /**
     * Stores the time it is given under its own key; this class has no matching getter.
     */
    public boolean setKeyGetOaidTime(long nowTime) {
        return updateValue("key_get_oaid_time", nowTime);
    }

    /**
     * A setter with no matching getter in this class.
     */
    public boolean setPrivacyProtocolAgreed(boolean agree) {
        return updateValue("privacy_protocol_agreed", agree);
    }
}
