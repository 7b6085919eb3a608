/*
 * Process-wide singleton that initializes MMKV and opens the named stores the current process
 * needs, keeping references to some of them for the getters. In the main process it opens every
 * store and then migrates old SharedPreferences data into the config and setting stores. Other
 * processes open only the pull-live and statistic stores, both in multi-process mode. Migration
 * state is tracked by boolean flags written into the destination store itself, so each step runs
 * at most once per install.
 */
package com.sohu.sohuvideo.system.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreference;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreferenceOld;
import com.tencent.mmkv.MMKV;

public class MmkvManager {

    /**
     * Context from the first getInstance call; used for MMKV.initialize and for reading the old
     * SharedPreferences during migration.
     */
    private static Context context;
    private static MmkvManager instance;

    /**
     * In a non-main process every one of these fields except statisticMmkv stays null; stores
     * opened without a field have no getter here.
     */
    private MMKV configMmkv;
    private MMKV settingMmkv;
    private MMKV serverSettingMmkv;
    private MMKV tipCountMmkv;
    private MMKV upgradeMmkv;
    private MMKV statisticMmkv;
    private MMKV shareMmkv;

    public static MmkvManager getInstance(Context context, boolean isMainProcess) {
        // Double-checked locking: the outer check skips the lock once created, the inner one stops
        // two racing threads from each building an instance.
        if (instance == null) {
            synchronized (MmkvManager.class) {
                if (instance == null) {
                    // Context and isMainProcess take effect only on the first call; later calls
                    // return the existing instance whatever they pass.
                    MmkvManager.context = context;
                    instance = new MmkvManager(isMainProcess);
                }
            }
        }
        return instance;
    }

    private MmkvManager(boolean isMainProcess) {
        initMmkv(isMainProcess);
    }

    private void initConfigMmkv() {
        configMmkv = MMKV.mmkvWithID(MmkvId.MMKV_CONFIG.name());
    }

    private void initFollowGuideMmkv() {
        // The returned instance is not stored, so no getter exposes this store.
        MMKV.mmkvWithID(MmkvId.MMKV_FOLLOW_GUIDE.name());
    }

    private void initInteractionMmkv() {
        MMKV.mmkvWithID(MmkvId.MMKV_INTERACTION.name());
    }

    private void initMmkv(boolean isMainProcess) {
        // Must run before any mmkvWithID call; it returns the MMKV root directory, printed for
        // diagnostics.
        String root = MMKV.initialize(context);
        System.out.println("MmkvManager mmkv root: " + root);

        //初始化主进程需要使用的Mmkv
        if (isMainProcess) {
            initServerSettingMmkv();
            // configMmkv and settingMmkv must be assigned before transferMmkv, which dereferences
            // both fields.
            initConfigMmkv();
            initSettingMmkv();
            initSocialFeedMmkv();
            initTipCountMmkv();
            initUpgradeMmkv();
            initPullLiveMmkv();
            initStatisticMmkv();
            initInteractionMmkv();
            initShareMmkv();
            initFollowGuideMmkv();
            initUsageRecordMmkv();
            transferMmkv();
        }
        //初始化独立进程需要使用的Mmkv
        else {
            // Only these two stores are opened outside the main process.
            initPullLiveMmkv();
            initStatisticMmkv();
        }
    }

    private void initPullLiveMmkv() {
        // MULTI_PROCESS_MODE lets several processes open the same store, matching its use from
        // both branches of initMmkv.
        MMKV.mmkvWithID(MmkvId.MMKV_PULL_LIVE.name(), MMKV.MULTI_PROCESS_MODE);
    }

    private void initServerSettingMmkv() {
        serverSettingMmkv = MMKV.mmkvWithID(MmkvId.MMKV_SERVER_SETTING.name());
    }

    private void initSettingMmkv() {
        settingMmkv = MMKV.mmkvWithID(MmkvId.MMKV_SETTING.name());
    }

    private void initShareMmkv() {
        shareMmkv = MMKV.mmkvWithID(MmkvId.MMKV_SHARE.name());
    }

    private void initSocialFeedMmkv() {
        MMKV.mmkvWithID(MmkvId.MMKV_SOCIAL_FEED.name());
    }

    private void initStatisticMmkv() {
        // Also multi-process, since it is opened in both main and other processes.
        statisticMmkv = MMKV.mmkvWithID(MmkvId.MMKV_STATISTIC.name(), MMKV.MULTI_PROCESS_MODE);
    }

    private void initTipCountMmkv() {
        tipCountMmkv = MMKV.mmkvWithID(MmkvId.MMKV_TIP_COUNT.name());
    }

    private void initUpgradeMmkv() {
        upgradeMmkv = MMKV.mmkvWithID(MmkvId.MMKV_UPGRADE.name());
    }

    private void initUsageRecordMmkv() {
        MMKV.mmkvWithID(MmkvId.MMKV_USAGE_RECORD.name());
    }

    private void transferConfigMmkv() {
        // Three states: no flags means first migration, where an upgrade bulk-imports the "config"
        // file and a fresh install just sets flags; only OLD_DATA_TRANSFERED set means the
        // field-by-field copy below; both flags set means nothing to do.
        if (!configMmkv.decodeBool("OLD_DATA_TRANSFERED", false)) {
            BaseConfigPreferenceOld configPreferenceOld = new BaseConfigPreferenceOld(context);
            // Read from the old preference class, so the upgrade-or-fresh decision depends on data
            // that predates this store.
            boolean isFirstInstallSohuvideoApp = configPreferenceOld.isFirstInstallSohuvideoApp(context);
            //不是8.8.0,说明是旧版本升级上来的
            if (!isFirstInstallSohuvideoApp) {
                System.out.println("MmkvManager transferConfigMmkv: 从8.8.0之前的版本升级到8.8.1及以上的版本");
                long time = System.currentTimeMillis();
                SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                // importFromSharedPreferences copies every entry of the "config" file into the
                // store in bulk.
                configMmkv.importFromSharedPreferences(preferences);
                long time2 = System.currentTimeMillis();
                System.out.println("MmkvManager transferConfigMmkv: 迁移数据1 耗时 " + (time2 - time) + "ms");

                // Flags are written after the import, so an interrupted import runs again on the
                // next launch; setting both skips the per-field path later.
                configMmkv.encode("OLD_DATA_TRANSFERED", true);
                configMmkv.encode("OLD_DATA_TRANSFERED_FROM880", true);
            } else {
                System.out.println("MmkvManager transferConfigMmkv: 新安装");
                //不需要做data转移
                configMmkv.encode("OLD_DATA_TRANSFERED", true);
                configMmkv.encode("OLD_DATA_TRANSFERED_FROM880", true);
            }
        } else {
            // Reached when a store was migrated before but lacks the second flag; selected fields
            // are copied one by one rather than re-imported.
            if (!configMmkv.decodeBool("OLD_DATA_TRANSFERED_FROM880", false)) {
                System.out.println("MmkvManager transferConfigMmkv: 从8.8.0版本升级到8.8.1及以上的版本");
                long time = System.currentTimeMillis();
                //把BaseConfigPreference改成使用mmkv来发存储数据的版本
                BaseConfigPreference configPreference = new BaseConfigPreference(context);
                // Points configPreference at configMmkv before any update call below writes
                // through it.
                configPreference.setMmkv(configMmkv);

                BaseConfigPreferenceOld configPreferenceOld = new BaseConfigPreferenceOld(context);

                //转移各个数据
                String v2Gid = configPreferenceOld.getV2Gid();
                // Each field is copied only when it is not blank, nonzero or otherwise not its
                // skip value, so such entries leave the new store untouched.
                if (StringUtils.isNotBlank(v2Gid)) {
                    configPreference.updateV2Gid(v2Gid);
                }
                // Unconditional, unlike the surrounding copies: always records that this is not a
                // first install.
                configPreference.setFirstInstallSohuvideoApp(context, false);
                String newGid = configPreferenceOld.getNewGid();
                if (StringUtils.isNotBlank(newGid)) {
                    configPreference.updateNewGid(newGid);
                }
                String devicePid = configPreferenceOld.getDevicePid();
                if (StringUtils.isNotBlank(devicePid)) {
                    configPreference.updateDevicePid(devicePid);
                }
                String oaid = configPreferenceOld.getOAID();
                if (StringUtils.isNotBlank(oaid)) {
                    configPreference.updateOAID(oaid);
                }
                String imsi = configPreferenceOld.getImsi();
                if (StringUtils.isNotBlank(imsi)) {
                    configPreference.updateImsi(imsi);
                }
                long imsiTime = configPreferenceOld.getImsiTime();
                if (imsiTime != 0) {
                    configPreference.updateImsiTime(imsiTime);
                }
                String mnc = configPreferenceOld.getMnc();
                // Skipped only when mnc equals "-2"; a null mnc passes this check and is passed to
                // updateMnc.
                if (!"-2".equals(mnc)) {
                    configPreference.updateMnc(mnc);
                }
                long mncTime = configPreferenceOld.getMncTime();
                if (mncTime != 0L) {
                    configPreference.updateMncTime(mncTime);
                }
                boolean mncReportStatus = configPreferenceOld.getMncReportStatus();
                // Booleans are copied one way only: report status only when false, teenager mode
                // below only when true.
                if (!mncReportStatus) {
                    configPreference.updateMncReportStatus(mncReportStatus);
                }
                int showGuideVerion = configPreferenceOld.getShowGuideVerion();
                if (showGuideVerion != 0) {
                    configPreference.setShowGuideVersion(showGuideVerion);
                }
                String sohuUAVersion = configPreferenceOld.getSohuUAVersion();
                if (StringUtils.isNotBlank(sohuUAVersion)) {
                    configPreference.updateSohuUAVersion(sohuUAVersion);
                }
                String sohuUAValue = configPreferenceOld.getSohuUAValue();
                if (StringUtils.isNotBlank(sohuUAValue)) {
                    configPreference.updateSohuUAValue(sohuUAValue);
                }
                long thirdLaunchTime = configPreferenceOld.getThirdLaunchTime();
                if (thirdLaunchTime != 0L) {
                    configPreference.updateThirdLaunchTime(thirdLaunchTime);
                }
                boolean teenagerMode = configPreferenceOld.getTeenagerMode();
                if (teenagerMode) {
                    configPreference.updateTeenagerMode(teenagerMode);
                }
                String teenagerModePassword = configPreferenceOld.getTeenagerModePassword();
                if (StringUtils.isNotBlank(teenagerModePassword)) {
                    configPreference.updateTeenagerModePassword(teenagerModePassword);
                }

                long time2 = System.currentTimeMillis();
                System.out.println("MmkvManager transferConfigMmkv: 迁移数据1 耗时 " + (time2 - time) + "ms");

                // Flags are written after all copies, so an interrupted copy reruns on the next
                // launch.
                configMmkv.encode("OLD_DATA_TRANSFERED", true);
                configMmkv.encode("OLD_DATA_TRANSFERED_FROM880", true);
            } else {
                System.out.println("MmkvManager transferConfigMmkv: 迁移数据，之前已完成");
            }
        }
    }

    private void transferMmkv() {
        // Config migration runs before setting migration; each checks only its own flags.
        transferConfigMmkv();

        transferSettingMmkv();
    }

    private void transferSettingMmkv() {
        // Same scheme as the config store but with a single flag and no per-field path: upgrades
        // bulk-import the "sohu_settings" file, fresh installs only set the flag.
        if (!settingMmkv.decodeBool("OLD_DATA_TRANSFERED", false)) {
            BaseConfigPreferenceOld configPreferenceOld = new BaseConfigPreferenceOld(context);
            // Recomputed from the old preference, so both stores reach the same upgrade-or-fresh
            // decision.
            boolean isFirstInstallSohuvideoApp = configPreferenceOld.isFirstInstallSohuvideoApp(context);
            //不是8.8.0,说明是旧版本升级上来的
            if (!isFirstInstallSohuvideoApp) {
                System.out.println("MmkvManager transferSettingMmkv: 从8.8.0之前的版本升级到8.8.1及以上的版本");
                long time = System.currentTimeMillis();
                SharedPreferences preferences = context.getSharedPreferences("sohu_settings", Context.MODE_PRIVATE);
                settingMmkv.importFromSharedPreferences(preferences);
                long time2 = System.currentTimeMillis();
                System.out.println("MmkvManager transferSettingMmkv: 迁移数据1 耗时 " + (time2 - time) + "ms");

                // Written after the import, so an interrupted import is retried on the next
                // launch.
                settingMmkv.encode("OLD_DATA_TRANSFERED", true);
            } else {
                System.out.println("MmkvManager transferSettingMmkv: 新安装");
                //不需要做data转移
                settingMmkv.encode("OLD_DATA_TRANSFERED", true);
            }
        } else {
            System.out.println("MmkvManager transferSettingMmkv: 迁移数据，之前已完成");
        }
    }

    /**
     * Getters return fields as set by initMmkv; outside the main process only getStatisticMmkv
     * returns a store, the rest return null.
     */
    public MMKV getConfigMmkv() {
        return configMmkv;
    }

    public MMKV getShareMmkv() {
        return shareMmkv;
    }

    public MMKV getUpgradeMmkv() {
        return upgradeMmkv;
    }

    public MMKV getServerSettingMmkv() {
        return serverSettingMmkv;
    }

    public MMKV getSettingMmkv() {
        return settingMmkv;
    }

    public MMKV getStatisticMmkv() {
        return statisticMmkv;
    }

    public MMKV getTipCountMmkv() {
        return tipCountMmkv;
    }
}
