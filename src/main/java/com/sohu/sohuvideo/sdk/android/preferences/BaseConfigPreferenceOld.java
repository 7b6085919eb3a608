/*
 * Typed get and update methods over a SharedPreferencesHelper store named "config". It holds
 * device identifiers, carrier (MNC/IMSI) caching, launch time, teenager mode, UA values and the
 * guide version. Each pair reads and writes one key; a read of an absent key returns the default
 * given in that getter. Most update methods return updateValue's boolean, but several void ones
 * discard it.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.SharedPreferencesHelper;

/**
 * 设备相关的设置
 */
public class BaseConfigPreferenceOld extends SharedPreferencesHelper {

    /**
     * Keys marked protected can be reached by subclasses through their inherited updateValue and
     * getString calls.
     */
    protected static final String KEY_NEW_GID = "new_gid";

    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_PID = "device_pid";
    public static final String TKEY_INSTRUCTION = "TKEY_INSTRUCTION";

    /**
     * Store name passed to SharedPreferencesHelper. BaseUidPreference passes "uid" instead.
     */
    protected static final String FILE_NAME = "config";

    private static final String THIRD_LAUNCH_TIME = "third_launch_time";
    private static final String IMSI_TIME = "imsi_time";

    public static final String INSTALL_SOHUVIDEO_APP = "install_sohuvideo_app";

    public static final String SHOW_GUIDE_VERSION = "show_guide_version";
    public static final String SPLSH_FLAG = "splash_flag";
    private static final String OAID = "oaid";

    /**
     * Same key string as in BaseUidPreference, but that class stores it under its own file name,
     * "uid".
     */
    protected static final String KEY_MD5_UUID = "md5_uuid";
    protected static final String KEY_V2_GID = "v2_gid";

    /**
     * Default for several string getters; other getters pass "" directly, which is the same value.
     */
    protected static final String DEFAULT_STRING = "";

    /*是否开启青少年模式*/
    protected static final String TEENAGER_MODE = "teenager_mode";
    protected static final String TEENAGER_MODE_PASSWORD = "teenager_mode_password";
    /**
     * mnc值的缓存时间
     */
    private static final String MNC_TIME = "mnc_time";
    /**
     * mnc值
     */
    private static final String MNC = "mnc";
    /**
     * 是否需要获取运营商信息
     */
    private static final String MNC_REPORT_STATUS = "mnc_report_status";
    /**
     * imsi值
     */
    private static final String IMSI = "imsi";

    protected static final String KEY_OLD_UID = "uid";

    private static final String SOHU_UA_VALUE = "sohu_ua_value";
    private static final String SOHU_UA_VERSION = "sohu_ua_version";

    protected static final String KEY_NEW_UID = "new_uid";

    public BaseConfigPreferenceOld(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * Empty, so no version check or key migration runs for this store.
     */
    @Override
    protected void initPreferenceChanges() {}

    public boolean updateV2Gid(String v2Gid) {
        return updateValue(BaseConfigPreferenceOld.KEY_V2_GID, v2Gid);
    }

    public String getV2Gid() {
        return getString(BaseConfigPreferenceOld.KEY_V2_GID, DEFAULT_STRING);
    }

    /**
     * Read-only here; this class has no update method for KEY_MD5_UUID.
     */
    public String getMd5Uuid() {
        return getString(BaseConfigPreferenceOld.KEY_MD5_UUID, DEFAULT_STRING);
    }

    /**
     * 保存OAID
     *
     * @param value
     */
    public boolean updateOAID(String value) {
        return updateValue(OAID, value);
    }

    /**
     * 获取OAID
     *
     * @return
     */
    public String getOAID() {
        return getString(OAID, DEFAULT_STRING);
    }

    public String getDeviceModel() {
        return getString(BaseConfigPreferenceOld.DEVICE_MODEL, DEFAULT_STRING);
    }

    /**
     * 更新手机型号
     *
     * @param model
     */
    public boolean updateDeviceModel(String model) {
        return updateValue(BaseConfigPreferenceOld.DEVICE_MODEL, model);
    }

    /**
     * 更新设备pid
     *
     * @param pid
     */
    public boolean updateDevicePid(String pid) {
        return updateValue(BaseConfigPreferenceOld.DEVICE_PID, pid);
    }

    /**
     * 获取设备pid
     *
     * @return
     */
    public String getDevicePid() {
        return getString(BaseConfigPreferenceOld.DEVICE_PID, DEFAULT_STRING);
    }

    /**
     * 保存第三方启动时间
     */
    public void updateThirdLaunchTime(long thirdLaunchTime) {
        // The save result from updateValue is not returned.
        updateValue(THIRD_LAUNCH_TIME, thirdLaunchTime);
    }

    /**
     * 获取第三方启动时间
     *
     * @return
     */
    public long getThirdLaunchTime() {
        // Returns 0 when no launch time has been saved.
        return getLong(THIRD_LAUNCH_TIME, 0);
    }

    /**
     * 保存第一次获取imsi的时间
     *
     * @param time
     * @return
     */
    public boolean updateImsiTime(long time) {
        return updateValue(IMSI_TIME, time);
    }

    /**
     * 获取第一次获取imsi的时间
     *
     * @return
     */
    public long getImsiTime() {
        // Returns 0 until updateImsiTime has been called.
        return getLong(IMSI_TIME, 0);
    }

    /**
     * 设置app是否是第一次安装。
     *
     * @param context
     * @param flag
     */
    public boolean setFirstInstallSohuvideoApp(Context context, boolean flag) {
        return updateValue(INSTALL_SOHUVIDEO_APP, flag);
    }

    public boolean isFirstInstallSohuvideoApp(Context context) {
        // Defaults to true, so the app counts as a first install until false is stored.
        return getBoolean(INSTALL_SOHUVIDEO_APP, true);
    }

    /**
     * 获取splash标记
     *
     * @return
     */
    public boolean getSplash() {
        // Defaults to false; this class has a getter for this key but no setter.
        return getBoolean(SPLSH_FLAG, false);
    }

    /**
     * 保存TKEY指令
     *
     * @param value
     */
    public void updateTKeyInstruction(String value) {
        updateValue(TKEY_INSTRUCTION, value);
    }

    /**
     * 获取TKEY指令
     *
     * @return
     */
    public String getTkeyInstruction() {
        return getString(TKEY_INSTRUCTION, DEFAULT_STRING);
    }

    /**
     * 保存MNC缓存时间
     *
     * @param mncTime
     * @return
     */
    public boolean updateMncTime(long mncTime) {
        return updateValue(MNC_TIME, mncTime);
    }

    /**
     * 获取MNC缓存时间
     *
     * @return
     */
    public long getMncTime() {
        // Returns 0 when no MNC time has been saved.
        return getLong(MNC_TIME, 0);
    }

    /**
     * 保存MNC值
     *
     * @param mnc
     * @return
     */
    public boolean updateMnc(String mnc) {
        return updateValue(MNC, mnc);
    }

    /**
     * 获取MNC值
     *
     * @return
     */
    public String getMnc() {
        // Returns "-2" rather than an empty string when no MNC has been saved.
        return getString(MNC, "-2");
    }

    /**
     * 保存是否获取运营商信息
     *
     * @param status
     * @return
     */
    public boolean updateMncReportStatus(boolean status) {
        return updateValue(MNC_REPORT_STATUS, status);
    }

    /**
     * 获取运营商信息上报状态
     *
     * @return <p>True 需要继续获取运营商信息</p>
     * <p>False 不上报运营商信息</p>
     */
    public boolean getMncReportStatus() {
        // Defaults to true, so carrier info is still requested until false is stored.
        return getBoolean(MNC_REPORT_STATUS, true);
    }

    /**
     * 保存imsi值
     *
     * @param imsi
     * @return
     */
    public boolean updateImsi(String imsi) {
        return updateValue(IMSI, imsi);
    }

    /**
     * 获取imsi值
     *
     * @return
     */
    public String getImsi() {
        return getString(IMSI, DEFAULT_STRING);
    }

    public void updateTeenagerMode(boolean teenagerMode) {
        updateValue(TEENAGER_MODE, teenagerMode);
    }

    public boolean getTeenagerMode() {
        // Teenager mode is off until a value is stored.
        return getBoolean(TEENAGER_MODE, false);
    }

    /**
     * 获取用户uid
     *
     * @return
     */
    @Deprecated
    public String getOldUid() {
        // Reads the key "uid" from the "config" store. This is a separate entry from KEY_NEW_UID.
        return getString(KEY_OLD_UID, "");
    }

    /**
     * 更新用户uid
     *
     * @param uid
     */
    @Deprecated
    public boolean updateOldUid(String uid) {
        return updateValue(KEY_OLD_UID, uid);
    }

    /**
     * 获取新的用户uid
     *
     * @return
     */
    public String getNewUid() {
        // Empty string until updateNewUid has stored a value.
        return getString(KEY_NEW_UID, "");
    }

    /**
     * 更新新的用户uid
     *
     * @param uid
     */
    public boolean updateNewUid(String uid) {
        return updateValue(KEY_NEW_UID, uid);
    }

    /**
     * 获取新的gid
     *
     * @return
     */
    public String getNewGid() {
        return getString(KEY_NEW_GID, "");
    }

    /**
     * 更新新的gid
     *
     * @param gid
     */
    public boolean updateNewGid(String gid) {
        return updateValue(KEY_NEW_GID, gid);
    }

    /**
     * 获取Sohu UA值
     *
     * @return
     */
    public String getSohuUAValue() {
        return getString(SOHU_UA_VALUE, "");
    }

    /**
     * 更新Sohu UA值
     *
     * @param sohuUAValue
     */
    public void updateSohuUAValue(String sohuUAValue) {
        // The save result is discarded, as in updateSohuUAVersion.
        updateValue(SOHU_UA_VALUE, sohuUAValue);
    }

    /**
     * 更新Sohu UA值版本号
     *
     * @param version
     */
    public void updateSohuUAVersion(String version) {
        updateValue(SOHU_UA_VERSION, version);
    }

    /**
     * 获取Sohu UA值版本号
     *
     * @return
     */
    public String getSohuUAVersion() {
        return getString(SOHU_UA_VERSION, "");
    }

    public void updateTeenagerModePassword(String teenagerModePassword) {
        updateValue(TEENAGER_MODE_PASSWORD, teenagerModePassword);
    }

    public String getTeenagerModePassword() {
        return getString(TEENAGER_MODE_PASSWORD, "");
    }

    /***** 新手引导 **********************************************************************************/

    public int getShowGuideVerion() {
        // Returns 0 when no guide version has been stored.
        return getInt(SHOW_GUIDE_VERSION, 0);
    }

    public boolean setShowGuideVersion(int version) {
        return updateValue(SHOW_GUIDE_VERSION, version);
    }
}
