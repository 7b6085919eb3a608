/*
 * Static facade over three preference stores. Most methods build a new AppSettings,
 * AppStatusSettings or ParameterPreference from the given context, forward to one getter or
 * setter, and return that call's result unchanged. The entry a method reaches is fixed by the call
 * it forwards to, so readers and writers of one entry are paired by that call; the comments below
 * pair them. The log-feedback methods keep a millisecond timestamp in AppStatusSettings and treat
 * it as an on switch for 24 hours. A bridge object answers private-data and OAID questions for the
 * video SDK through VisitModeManager and the two OAID readers here.
 */
package com.sohu.ai.system;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.preference.AppSettings;
import com.sohu.ai.preference.AppStatusSettings;
import com.sohu.ai.preference.ParameterPreference;
import com.sohu.passport.PrivacyAgreementUpdateEntry;
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType;
import com.sohu.sohuvideo.sdk.android.interfaces.SohuVideoBridge;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;

public final class AdPrivacyPreferenceTools extends BasePreferenceTools {

    private static final String TAG = "PreferenceTools";

    /**
     * Reads the AppSettings show-protocol flag that setAppPrivacyFlag writes; isTrackingAllowed
     * returns this same value.
     */
    public static boolean isRecommendEnabled(Context context){
        AppSettings appSettings = new AppSettings(context);
                return appSettings.isAppShowProtocol();
    }
    /**
     * Reads the first-send-bd-stat flag, which isNetStatusSet writes; both also pass the context
     * through to AppSettings.
     */
    public static boolean isNetworkAccessAllowed(Context context){
                        AppSettings appSettings = new AppSettings(context);
            return appSettings.isFirstSendBdStat(context);
    }
    /**
     * Reads the AppStatusSettings fold-mobile flag that isDauSet writes.
     */
    public static boolean isFeedAutoPlayOn(Context context){
        AppStatusSettings appSettings = new AppStatusSettings(context);
            return appSettings.isAppFoldMobile();
    }
    /**
     * Reads the visitor-mode flag; isPersonalizedAdSet is its writer.
     */
    public static boolean isPersonalizedAdOn(Context context) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isAppInVisitorMode();
    }
    /**
     * Reads the need-send-xlog flag, written by isOaidSaved.
     */
    public static boolean isLocationAllowed(Context context){
        AppSettings appSettings = new AppSettings(context);
                    return appSettings.needSendXlog();
    }
    /**
     * Backed by ParameterPreference, not AppSettings; setOaidStored writes this no-hint-jump flag.
     */
    public static boolean isDeviceLogEnabled(Context context){
                        ParameterPreference appSettings = new ParameterPreference(context);
            return appSettings.isNoHintJumpOtherDialog();
    }

    /**
     * The hasOaidPermission bridge method uses this reader for the AD_RECOMMEND use type.
     */
    public static boolean isOaidAllowed(Context context) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isOaidAdvertRecommendEnabled();
    }

    public static boolean isOaidStored(Context context) {
        AppSettings appSettings = new AppSettings(context);
        // Any non-zero state counts as true, so 1 and -1 both give true and only 0 gives false;
        // the bridge uses this for every OAID use type except AD_RECOMMEND.
        return appSettings.getOaidBasicFunctionState() != 0;
    }
    public static boolean isUidAllowed(Context context){
                            AppSettings appSettings = new AppSettings(context);
                // Reads the news-bubble-shown flag; no writer for it appears in this class.
                return appSettings.isNewsBubbleShowed();
    }
    /**
     * No comparison happens here: last is stored as the first-launch time and the setter's result
     * is returned; getLastUpdateTime reads the value back.
     */
    public static boolean isTimestampAfter(Context context, long last){
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setAppFirstLaunchTime(last);
    }

    public static boolean setAppPrivacyAdditionalProtocol(Context context, boolean a){
        // Read back by isUsageStatsAllowed.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setAppPrivacyAdditionalProtocol(a);
    }
    public static boolean setAppPrivacyContentProtocol(Context context, boolean b){
        // Read back by isSystemPlayerAllowed and, through it, by isPersonalizedRecommendOn.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setAppPrivacyContentProtocol(b);
    }
    public static boolean setAppPrivacyFlag(Context context, boolean c){
        AppSettings appSettings = new AppSettings(context);
        // Writes the show-protocol flag that isRecommendEnabled and isTrackingAllowed read.
        return appSettings.setAppShowProtocol(c);
    }

    public static void setRecommendEnabled(Context context, boolean a) {
        // Stores into the calendar-permission-checked entry, which isPrivacyFlagOn reads back.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setCalendarPermissionChecked(a);
    }

    public static void setNetworkAccessAllowed(Context context, boolean b) {
        // Stores into the camera-permission-checked entry, which isPrivacyAccepted reads back.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setCameraPermissionChecked(b);
    }
    public static void setFeedAutoPlayOn(Context context, boolean c) {
        // Stores into the contacts-permission-checked entry, which isAdTrackingAllowed reads back.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setContactsPermissionChecked(c);
    }
    /**
     *  {@link AppSettings#setCustomUid(String)}
     */
    public static void setUserToken(Context context, String token) {
        // getStringSetting reads the stored value back.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setCustomUid(token);
    }
    public static void setAppFirstInstallTime(Context context, long customScreenOrientation){
        // Stores the given millisecond value as the first-install time; no reader for it appears
        // in this class.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setAppFirstInstallTime(customScreenOrientation);
    }
    public static boolean isPersonalizedAdSet(Context context, boolean personalize) {
        // Writes the visitor-mode flag that isPersonalizedAdOn reads and returns the setter's
        // result.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setAppInVisitorMode(personalize);
    }
    public static void setLocationAllowed(Context context, boolean n) {
        // Read back by isAgreementShown.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setLocationPermissionChecked(n);
    }
    public static boolean updateDauTimestamp(Context context, boolean dau) {
        AppStatusSettings loader = new AppStatusSettings(context);
        // true stores the current wall-clock millis and false stores 0 as the log-feedback open
        // time. With true, isLogFeedbackSwitchOn gets a fresh 24-hour window; with false, that
        // check is off, because it rejects 0.
        return loader.setLogFeedbackOpenTime(dau ? System.currentTimeMillis() : 0);
    }

    public static void setDeviceLogEnabled(Context context, boolean o) {
        // Read back by isMarketingAllowed.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setMicrophonePermissionChecked(o);
    }
    public static boolean isOaidSaved(Context context, boolean r){
        // Writes the need-send-xlog flag that isLocationAllowed reads.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setNeedSendXlog(r);
    }

    public static void setOaidStored(Context context, boolean r){
        // Writes the ParameterPreference flag that isDeviceLogEnabled reads.
        ParameterPreference appSettings = new ParameterPreference(context);
        appSettings.setNoHintJumpOtherDialog(r);
    }
    public static boolean isUidSaved(Context context, boolean s){
        // Writes the privacy-protocol-agreed flag; no reader for it appears in this class.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setPrivacyProtocolAgreed(s);
    }
    public static boolean updateIntValue(Context context, String key, int value) {
        // Generic keyed write into AppStatusSettings; getIntValue reads the same store with a
        // default supplied by the caller.
        AppStatusSettings loader = new AppStatusSettings(context);
        return loader.updateValue(key, value);
    }
    public static boolean isLogSwitchAvailable(Context context){
        ParameterPreference appSettings = new ParameterPreference(context);
        // Reads the ParameterPreference entry that setLogSwitch writes.
        return appSettings.isAiSearchSyncFail();
    }
    public static boolean updateBooleanValue(Context context, String key,boolean value){
        // Boolean counterpart of updateIntValue; getBooleanValue and getBooleanSetting read it
        // back.
        AppStatusSettings loader = new AppStatusSettings(context);
        return loader.updateValue(key, value);
    }
    public static long getLastUpdateTime(Context context){
        AppSettings appSettings = new AppSettings(context);
        // Returns the first-launch time stored by isTimestampAfter.
        return appSettings.getAppFirstLaunchTime();
    }

    public static void setUidEnabled(Context context, boolean t) {
        // Read back by isCrashReportAllowed.
        AppSettings appSettings = new AppSettings(context);
        appSettings.setStoragePermissionChecked(t);
    }

    public static SohuVideoBridge.PreferenceToolsBridge getPreferenceToolsBridge() {
        // Returns the one bridge instance held in the static field defined further down.
        return preferenceToolsBridge;
    }
    public static void setLogSwitch(Context context,boolean aiSearchSyncFail) {
        ParameterPreference parameterPreference = new ParameterPreference(context);
        parameterPreference.setAiSearchSyncFail(aiSearchSyncFail);
    }
    public static int getIntSetting(Context context) {
        // Reads the current-app-version-code entry that setIntSetting writes.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getCurrentAppVersionCode();
    }
    public static boolean setIntSetting(Context context, int value) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setCurrentAppVersionCode(value);
    }

    public static String getStringSetting(Context context) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getCustomUid();
    }
    public static boolean isNetStatusSet(Context context, boolean success) {
        AppSettings appSettings = new AppSettings(context);
       // Writer for the flag that isNetworkAccessAllowed reads.
       return appSettings.setFirstSendBdStat(context,success);
    }

    public static long getDauTimestamp(Context context) {
        // Returns the last bootstrap time that setDauTimestamp stores. BootStrapManager loads it
        // at construction as its background-fetch baseline.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getLastBootstrapTime();
    }
    public static boolean isDauSet(Context context, boolean dauIsNew) {
        // Writes the fold-mobile flag that isFeedAutoPlayOn reads.
        AppStatusSettings loader = new AppStatusSettings(context);
        return loader.setAppFoldMobile(dauIsNew);
    }

    public static int getVersionCode(Context context) {
        // Reads the last-app-version-code entry that setVersionCode writes.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getLastAppVersionCode();
    }
    public static void setDauTimestamp(Context context, long dauTime){
        AppSettings appSettings = new AppSettings(context);
        appSettings.setLastBootstrapTime(dauTime);
    }
    public static long getPrivacyUpdateVersionLocal(Context context) {
        // Paired with setPrivacyUpdateVersionLocal; BootStrapManager writes the server's version
        // here on warm starts.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getPrivacyUpdateVersionLocal();
    }
    public static boolean setVersionCode(Context context, int syncTime) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setLastAppVersionCode(syncTime);
    }

    /**
     * 日志反馈开关在开启后 24 小时内有效
     */
    public static boolean isLogFeedbackSwitchOn(Context context) {
        // -1 marks a failed read. If building or reading the store throws an Error, it is logged
        // and the value stays -1, which the check below treats as off.
        long userID = -1;
        try {
            AppStatusSettings loader = new AppStatusSettings(context);
            userID = loader.getLogFeedbackOpenTime();
        } catch (Error e) {
            LogUtils.e(TAG, "getLogFeedbackSwitch() error!", e);
        }
        // On only for a stored time t with t != 0, t != -1, t < now and now - t < 86,400,000 ms
        // (24 hours). For example, t one hour ago gives true; t 25 hours ago, or any future t,
        // gives false.
        return userID != 0 && userID != -1 && System.currentTimeMillis() > userID && System.currentTimeMillis() - userID < 24 * 60 * 60 * 1000;
    }
    public static void setPrivacyUpdateVersionLocal(Context context, long versionLocal) {
        AppSettings appSettings = new AppSettings(context);
        appSettings.setPrivacyUpdateVersionLocal(versionLocal);
    }
    public static PrivacyAgreementUpdateEntry getPrivacyUpdateEntry(Context context) {
        // Returns the entry last saved by setPrivacyUpdateEntry, which BootStrapManager fills from
        // the server response.
        AppSettings privacyUpdateVersion = new AppSettings(context);
        return  privacyUpdateVersion.getPrivacyUpdateVersion();
    }

    public static String getPrivacyVersion(Context context){
        // Reads the last-login phone-info entry, which setPrivacyToken writes.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getUserLastLoginPhoneInfo();
    }
    public static String getPrivacyDate(Context context){
        // Reads the last-login provider entry, which setPrivacyAddress writes.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.getUserLastLoginProvider();
    }

    public static boolean setPrivacyVersion(Context context, String version){
        // Stores into the last-login avatar entry; getPrivacyVersion reads a different entry.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setUserLastLoginAvatar(version);
    }
    public static boolean setPrivacyDate(Context context, String date) {
        // Stores into the last-login nickname entry; no reader for it appears in this class.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setUserLastLoginNickname(date);
    }

    public static boolean setPrivacyToken(Context context, String version) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setUserLastLoginPhoneInfo(version);
    }

    public static boolean getBooleanSetting(Context context, String key) {
        // A key with no stored value reads as false here, because false is passed as the default.
        return getBooleanValue(context, key, false);
    }

    public static boolean setPrivacyAddress(Context context, String nickname) {
        AppSettings appSettings = new AppSettings(context);
        return appSettings.setUserLastLoginProvider(nickname);
    }
    public static boolean getBooleanValue(Context context, String userId, boolean j) {
        // Reads AppStatusSettings, the store that updateBooleanValue writes, and passes j to
        // getBoolean as the default.
        AppStatusSettings appStatusSettings = new AppStatusSettings(context);
        return appStatusSettings.getBoolean(userId,j);
    }
    public static boolean isLastTimeSet(Context context,long lastPlayRecordRequestTime){
        // Stores the given time into the get-OAID-time entry and returns the setter's result.
        AppSettings appSettings = new AppSettings(context);
                return appSettings.setKeyGetOaidTime(lastPlayRecordRequestTime);
    }
    public static int  getIntValue(Context context, String key, int aInt){
        // Reads the AppStatusSettings store that updateIntValue writes, passing aInt as the
        // default.
        AppStatusSettings loader = new AppStatusSettings(context);
        return loader.getInt(key, aInt);
    }
    public static void setPrivacyUpdateEntry(Context context,PrivacyAgreementUpdateEntry entry) {
        AppSettings privacyUpdateVersion = new AppSettings(context);
              privacyUpdateVersion.setPrivacyUpdateVersion(entry);
    }


    public static boolean isPrivacyFlagOn(Context context) {
        // Reads the calendar-permission-checked entry that setRecommendEnabled writes.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isCalendarPermissionChecked();
    }
    public static boolean isPrivacyAccepted(Context context) {
        // Reads the camera entry written by setNetworkAccessAllowed.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isCameraPermissionChecked();
    }
    public static boolean isAdTrackingAllowed(Context context) {
        // Reads the contacts entry written by setFeedAutoPlayOn.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isContactsPermissionChecked();
    }

    public static boolean isMarketingAllowed(Context context) {
        // Reads the microphone entry written by setDeviceLogEnabled.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.hasCheckedMicrophonePermission();
    }

    public static boolean isCrashReportAllowed(Context context) {
        // Reads the storage entry written by setUidEnabled.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.hasCheckedStoragePermission();
    }
    public static boolean isAgreementShown(Context context) {
        // Reads the location entry written by setLocationAllowed.
        AppSettings appSettings = new AppSettings(context);
        return appSettings.hasCheckedLocationPermission();
    }
    public static boolean setInitializePush(Context context,int initializepush){
        // BootStrapManager calls this with the server's initializepush value after a successful
        // bootstrap that carries a system config.
        AppStatusSettings loader = new AppStatusSettings(context);
        return loader.setPushInitialize(initializepush);
    }
    public static void initLogFeedbackSwitch(Context context, boolean dauStatus) {
        // Does nothing unless the stored open time is inside its 24-hour window.
        boolean logFeedbackSwitchOn = isLogFeedbackSwitchOn(context);
        if (logFeedbackSwitchOn) {
            long logFeedbackOpenTimeLocal = 0;
            AppStatusSettings loader = new AppStatusSettings(context);
            logFeedbackOpenTimeLocal = loader.getLogFeedbackOpenTime();
            // The stored time is zeroed before the log switches are enabled. Any
            // isLogFeedbackSwitchOn call made before one of the branches below writes a value
            // again reads off.
            loader.setLogFeedbackOpenTime(0);
            // Exceptions and Errors from LogSwitch are only logged, so the timestamp is still
            // renewed or restored below.
            try {
                LogSwitch.enableLogSwitch(true);
                LogSwitch.enableLogFeedback(true);
            } catch (Exception e) {
                LogUtils.e(TAG, "initLogFeedbackSwitch()", e);
            } catch (Error e) {
                LogUtils.e(e);
            }

            // logFeedbackSwitchOn is true in this block. dauStatus true restarts the window at the
            // current time; false writes back the original time and keeps the old end. For
            // example, with the switch opened 23 hours ago, false leaves one hour and true gives
            // 24.
            if (dauStatus) {
                updateDauTimestamp(context, logFeedbackSwitchOn);
            } else {
                loader.setLogFeedbackOpenTime(logFeedbackOpenTimeLocal);
            }
        }
    }
    /**
     * Shared bridge returned by getPreferenceToolsBridge; its two private-data checks defer to
     * VisitModeManager and ignore their context argument.
     */
    private static SohuVideoBridge.PreferenceToolsBridge preferenceToolsBridge = new SohuVideoBridge.PreferenceToolsBridge() {
        @Override
        public boolean canReadPrivateData(Context context) {
            return VisitModeManager.getInstance().canReadPrivateData();
        }

        @Override
        public boolean canReadUidAndNetStatus(Context context) {
            return VisitModeManager.getInstance().canReadUidAndNetStatus();
        }

        @Override
        public boolean hasOaidPermission(OaidUseType useType) {
            // A null use type is logged and denied rather than dispatched.
            if (useType == null) {
                LogUtils.d(TAG, "hasOaidPermission: useType is null");
                return false;
            }
            boolean result;
            switch (useType) {
                case AD_RECOMMEND:
                    // The application context from SohuApplication is used because this method
                    // receives no context.
                    result = isOaidAllowed(SohuApplication.getInstance().getApplicationContext());
                    LogUtils.d(TAG, "hasOaidPermission: useType is " + useType + ", result = " + result);
                    break;
                default:
                    // Every other use type falls back to the basic-function state, which is true
                    // for any non-zero stored value.
                    result = isOaidStored(SohuApplication.getInstance().getApplicationContext());
                    LogUtils.d(TAG, "hasOaidPermission: useType is " + useType + ", result = " + result);
                    break;
            }
            return result;
        }
    };
    public static boolean isPersonalizedRecommendOn(Context context){
        // Same value as isSystemPlayerAllowed, the content-protocol flag.
        return isSystemPlayerAllowed(context);
    }
    public static boolean isTrackingAllowed(Context context){
        // Same value as isRecommendEnabled, the show-protocol flag.
        return isRecommendEnabled(context);
    }
    public static boolean isUsageStatsAllowed(Context context){
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isAppPrivacyAdditionalProtocol();
    }
    public static boolean isSystemPlayerAllowed(Context context){
        AppSettings appSettings = new AppSettings(context);
        return appSettings.isAppPrivacyContentProtocol();
    }
}
