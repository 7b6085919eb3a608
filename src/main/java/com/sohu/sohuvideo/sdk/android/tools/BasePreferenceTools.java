/*
 * Gives static, one-line access to values stored through three preference classes: a setting
 * store, a config store and a uid store. Each call builds a fresh preference object from the given
 * Context, then reads or writes one value, and the class itself holds no state between calls.
 * Getters return what the preference object returns. Update methods with a boolean result pass on
 * the preference's write result, while void ones discard it. The only extra logic is in the
 * attention list methods, which key the data by the current passport id and convert between a List
 * of Long and a JSON string.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreference;
import com.sohu.sohuvideo.sdk.android.preferences.BaseSettingPreference;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUidPreference;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.List;

public class BasePreferenceTools {

    /**
     * Storage name and path live in the setting preference, not the config store that most other
     * methods use.
     */
    public static String getOptStorageName(Context context) {
        BaseSettingPreference preference = new BaseSettingPreference(context);
        return preference.getOptStorageName();
    }

    public static String getOptStoragePath(Context context) {
        BaseSettingPreference preference = new BaseSettingPreference(context);
        return preference.getOptStoragePath();
    }

    /**
     * Name and path are written separately, so changing both takes two calls, each with its own
     * result.
     */
    public static boolean setOptStorageName(Context context, String storageName) {
        BaseSettingPreference preference = new BaseSettingPreference(context);
        return preference.updateOptStorageName(storageName);
    }

    public static boolean setOptStoragePath(Context context, String storagePath) {
        BaseSettingPreference preference = new BaseSettingPreference(context);
        return preference.updateOptStoragePath(storagePath);
    }

    /**
     * Read from the config preference, and paired with updateShowGuideVersion, which writes the
     * same value.
     */
    public static int getShowGuideVersion(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getShowGuideVerion();
    }

    public static boolean updateShowGuideVersion(Context context, int version) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.setShowGuideVersion(version);
    }

    /**
     * The Context is passed both to the constructor and to the method itself.
     */
    public static boolean isFirstInstallSohuvideoApp(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.isFirstInstallSohuvideoApp(context);
    }

    public static boolean updateFirstInstallSohuvideoApp(Context context, boolean isInstall) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.setFirstInstallSohuvideoApp(context, isInstall);
    }

    public static String getDevicePid(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getDevicePid();
    }

    /**
     * Passes on whether the config preference reports the write as done.
     */
    public static boolean updateDevicePid(Context context, String devicePid) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateDevicePid(devicePid);
    }

    /**
     * Only the config preference is checked, so keys held in the setting or uid stores are not
     * found here.
     */
    public static boolean containsKey(Context context, String key) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.containsKey(key);
    }

    public static String getAndroidId(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getAndroidId();
    }

    public static boolean updateAndroidId(Context context, String androidId) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateAndroidId(androidId);
    }

    /**
     * The Mnc value and its time are separate entries. Writing one leaves the other unchanged, so
     * callers that need them to match must update both.
     */
    public static String getMnc(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getMnc();
    }

    public static boolean updateMnc(Context context, String mnc) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateMnc(mnc);
    }
    /**
     * OAID is kept in the config store alongside the other device values.
     */
    public static boolean updateOAID(Context context, String oaid) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateOAID(oaid);
    }

    public static String getOAID(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getOAID();
    }

    public static long getMncTime(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getMncTime();
    }

    public static boolean updateMncTime(Context context, long time) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateMncTime(time);
    }

    /**
     * A plain boolean flag stored next to the Mnc value and time.
     */
    public static boolean getMncReportStatus(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getMncReportStatus();
    }

    public static boolean updateMncReportStatus(Context context, boolean status) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateMncReportStatus(status);
    }

    /**
     * Imsi follows the same pattern as Mnc: the value and its time are written independently.
     */
    public static String getImsi(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getImsi();
    }

    public static boolean updateImsi(Context context, String imsi) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateImsi(imsi);
    }

    public static long getImsiTime(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getImsiTime();
    }

    public static boolean updateImsiTime(Context context, long time) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateImsiTime(time);
    }

    /**
     * The V470 uid, its upload state, the AES local uid and the MD5 UUID all live in the uid
     * preference, not the config store.
     */
    public static String getV470Uid(Context context) {
        BaseUidPreference preference = new BaseUidPreference(context);
        return preference.getV470Uid();
    }

    public static boolean updateV470Uid(Context context, String uid) {
        // The uid is logged at debug level under tag "UID" before it is written.
        LogUtils.d("UID", "PreferenceTools updateV470Uid uid : " + uid);
        BaseUidPreference preference = new BaseUidPreference(context);
        return preference.updateV470Uid(uid);
    }

    public static boolean isUploadV470UidSuccess(Context context) {
        BaseUidPreference preference = new BaseUidPreference(context);
        return preference.isUploadV470UidSuccess();
    }

    /**
     * Records whether the V470 uid upload succeeded, and isUploadV470UidSuccess reads it back.
     */
    public static boolean updateUploadV470UidState(Context context, boolean isSuccess) {
        BaseUidPreference preference = new BaseUidPreference(context);
        return preference.updateUploadV470UidState(isSuccess);
    }

    public static String getAESLocalUid(Context context) {
        BaseUidPreference preference = new BaseUidPreference(context);
        return preference.getAESLocalUid();
    }

    /**
     * Returns nothing, so a failed write is not visible to callers.
     */
    public static void updateAESLocalUid(Context context, String local_uid) {
        BaseUidPreference preference = new BaseUidPreference(context);
        preference.updateAESLocalUid(local_uid);
    }

    public static String getMD5UUID(Context context) {
        BaseUidPreference preference = new BaseUidPreference(context);
        return preference.getMD5UUID();
    }

    public static void updateMD5UUID(Context context, String uuid) {
        BaseUidPreference preference = new BaseUidPreference(context);
        preference.updateMD5UUID(uuid);
    }

    /**
     * The UA value and the UA version are stored and updated as two separate entries.
     */
    public static String getSohuUAValue(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getSohuUAValue();
    }

    public static void updateSohuUAValue(Context context, String ua) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        preference.updateSohuUAValue(ua);
    }

    public static String getSohuUAVersion(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getSohuUAVersion();
    }

    public static void updateSohuUAVersion(Context context, String version) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        preference.updateSohuUAVersion(version);
    }


    /**
     * 第三方拉起应用的start时间
     */
    public static long getThirdLaunchTime(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getThirdLaunchTime();
    }

    /**
     * 第三方拉起应用的start时间
     */
    public static void updateThirdLaunchTime(Context context, long time) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        preference.updateThirdLaunchTime(time);
    }

    /**
     * Each gid and uid pair below follows the same shape: a getter plus an update that returns the
     * write result.
     */
    public static String getNewGid(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getNewGid();
    }

    public static boolean updateNewGid(Context context, String new_gid) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateNewGid(new_gid);
    }

    public static String getV2Gid(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getV2Gid();
    }

    public static boolean updateV2Gid(Context context, String v2Gid) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateV2Gid(v2Gid);
    }

    public static String getNewUid(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getNewUid();
    }

    public static boolean updateNewUid(Context context, String uid) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateNewUid(uid);
    }

    public static String getOldUid(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getOldUid();
    }

    /**
     * The old uid is kept in its own entry next to the new uid. Neither update touches the other.
     */
    public static boolean updateOldUid(Context context, String oldUid) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.updateOldUid(oldUid);
    }

    public static String getTeenagerModePassword(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getTeenagerModePassword();
    }

    /**
     * Stored in the config preference as given, and the result of the write is discarded.
     */
    public static void updateTeenagerModePassword(Context context, String password) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        preference.updateTeenagerModePassword(password);
    }

    public static boolean getTeenagerMode(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        return preference.getTeenagerMode();
    }

    /**
     * The mode flag and the password are independent entries, so setting one does not clear the
     * other.
     */
    public static void updateTeenagerMode(Context context, boolean status) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        preference.updateTeenagerMode(status);
    }

    /**
     * Returns the list saved for the current passport, or null if nothing non-empty was stored.
     * For example, a stored "[5,9]" under "chat_123" gives [5, 9] when the passport id is 123.
     */
    public static List<Long> getAttentionUserIdList(Context context) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        // The key embeds the passport id, so each account keeps its own list. The setter must
        // build the key the same way.
        String key = "chat_" + SohuUserManager.getInstance().getPassportId();
        LogUtils.d("AttentionUpdateTask", "getAttentionUserIdList(), key = " + key);
        String attentionUserIdList = preference.getAttentionUserIdList(key);

        List<Long> uidList = null;

        // An empty or missing string yields null, not an empty list, so callers must check for
        // null.
        if (StringUtils.isNotEmpty(attentionUserIdList)) {
            // The anonymous TypeReference subclass keeps the generic type, so fastjson builds Long
            // elements instead of its default integer types.
            uidList = JSON.parseObject(attentionUserIdList, new TypeReference<List<Long>>() {
            });
        }
        return uidList;
    }

    public static void updateAttentionUserIdList(Context context, List<Long> uidList) {
        BaseConfigPreference preference = new BaseConfigPreference(context);
        String key = "chat_" + SohuUserManager.getInstance().getPassportId();
        LogUtils.d("AttentionUpdateTask", "updateAttentionUserIdList(), key = " + key);
        // The list is stored as a JSON array string, so [5, 9] becomes "[5,9]". The getter parses
        // that same string back.
        preference.updateAttentionUserIdList(key, JSON.toJSONString(uidList));
    }
}
