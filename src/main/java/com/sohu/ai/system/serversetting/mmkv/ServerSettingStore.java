/*
 * Keeps the app's server-pushed settings as typed values, each key held by an accessor in one of
 * four maps split by value type (int, float, long, String). The constructor registers every key
 * through registerDefaults and reads whether an earlier update finished. updateFromServer copies
 * one NewServerSetting into the accessors on a pool thread, then marks the store loaded and
 * notifies listeners. The public getters read those accessors and apply fallbacks such as default
 * colors, blank checks or a 1-means-on rule. Any key added to registerDefaults must also get a
 * case in the matching loop of updateFromServer, or that loop throws.
 */
package com.sohu.ai.system.serversetting.mmkv;

import static com.sohu.ai.system.serversetting.mmkv.ServerSettingKey.*;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.control.user.BlackUserManager;
import com.sohu.ai.control.util.ColumnDisplayTools;
import com.sohu.ai.preference.AppSettings;
import com.sohu.ai.models.NewServerSetting;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.valueaccess.ValueAccessor;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One store per key set; getInstance hands out the shared instance, while the public constructor
 * still allows others that each build their own maps.
 */
public class ServerSettingStore {
    /**
     * Each map is filled only by registerDefaults, so its key set decides which switch cases
     * updateFromServer must cover; the numbers are initial HashMap capacities, not limits.
     */
    private Map<ServerSettingKey, ValueAccessor<Integer>> intItems = new HashMap<>(200);
    private Map<ServerSettingKey, ValueAccessor<Float>> floatItems = new HashMap<>();
    private Map<ServerSettingKey, ValueAccessor<Long>> longItems = new HashMap<>(100);
    private Map<ServerSettingKey, ValueAccessor<String>> stringItems = new HashMap<>(100);

    /**
     * Written by the pool thread at the end of updateFromServer and read by isLoaded from any
     * thread; volatile makes that write visible to readers without locking.
     */
    private volatile boolean loaded = false;

    /**
     * The JVM initializes Holder on the first getInstance call, so the shared store and its
     * registerDefaults run are created lazily and only once through this path.
     */
    private static class Holder {
        private static final ServerSettingStore INSTANCE = new ServerSettingStore();
    }

    public static ServerSettingStore getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Registration must come before any read or update, since every get and put looks up an
     * accessor that registerDefaults created.
     */
    public ServerSettingStore() {
        registerDefaults();
        // Reads the flag that a completed updateFromServer sets through AppSettings, so isLoaded
        // can report true before this instance has received its own update.
        boolean loadSuccess = new AppSettings(SohuApplication.getInstance().getApplicationContext()).isServerSettingGetSuccess();
        loaded = loadSuccess;
    }

    /**
     * Puts each key into exactly one typed map; the map chosen decides which loop in
     * updateFromServer handles it and which getter type reads it.
     */
    private void registerDefaults() {
        registerIntItem(xUser);
        registerLongItem(channelUpdateMark);
        registerStringItem(abmod);
        registerStringItem(app_abmod);

        registerIntItem(SystemConfig_isOpenSohuMonitor);
        registerStringItem(SystemConfig_webviewWhiteList);
        registerIntItem(SystemConfig_redDotInterval);
        registerIntItem(SystemConfig_teenagerpop);
        registerIntItem(SystemConfig_NOPROMPT);
        registerIntItem(SystemConfig_checkstatus);
        registerIntItem(SystemConfig_homepagecolour);
        registerStringItem(SystemConfig_AppDownloadWhiteList);
        registerStringItem(SystemConfig_h5DomainWhiteList);
        registerIntItem(SystemConfig_reportAPIException);
        registerIntItem(SystemConfig_logout_entrance);
        registerStringItem(SystemConfig_mydata_tips);
        registerStringItem(SystemConfig_mydata_h5url);
        registerIntItem(SystemConfig_aiImageRecognition);
        registerIntItem(SystemConfig_aiTitleSwitch);
        registerIntItem(SystemConfig_aiTitleTime);
        registerIntItem(SystemConfig_aiTitleVolume);
        registerStringItem(SystemConfig_info_collection);
        registerStringItem(SystemConfig_start_crash);
        registerStringItem(SystemConfig_samsungDeviceModel);
        registerStringItem(SystemConfig_top100_bloggers_icon);
        registerIntItem(SystemConfig_text_transition);
        registerIntItem(SystemConfig_imageFragmentUpload);
        registerIntItem(SystemConfig_chunkUploadImageSizeThreshold);
        registerIntItem(SystemConfig_isCopyOpen);
        registerIntItem(SystemConfig_islogin);
        registerIntItem(SystemConfig_isSystemShare);
        registerStringItem(SystemConfig_osLoginPlatfrom);
        registerIntItem(SystemConfig_ai_caption);
        registerStringItem(SystemConfig_ai_caption_progression);
        registerStringItem(SystemConfig_download_sohuVideo_url);
        registerIntItem(SystemConfig_uploadUseCronet);
        registerIntItem(SystemConfig_largePictureMode);
        registerIntItem(ServerSettingKey.SystemConfig_isFindAccount);

        registerStringItem(TaskCenter_V_star);
        registerStringItem(TaskCenter_V_celebrity);
        registerStringItem(TaskCenter_V_media);
        registerStringItem(TaskCenter_V_mediagold);
        registerStringItem(TaskCenter_V_medianew);
        registerStringItem(TaskCenter_V_mediaenterprise);
        registerStringItem(TaskCenter_V_mediaorgan);

        registerStringItem(VipConfig_VipLiveLabel_Text);
        registerStringItem(ServerSettingKey.VipConfig_VipLiveLabel_TextColor);
        registerStringItem(ServerSettingKey.VipConfig_VipLiveLabel_BackgroundColor);
        registerStringItem(VipConfig_cornerColorStart);
        registerStringItem(VipConfig_cornerColorEnd);
        registerStringItem(VipConfig_cornerTextColor);

        registerIntItem(mvmsUidIsBlack);
    }

    /**
     * HashMap.put replaces any earlier accessor for the same key, so registering a key twice
     * leaves one entry and one case to handle.
     */
    private void registerIntItem(ServerSettingKey it) {
        intItems.put(it, new IntegerServerSettingItem(it));
    }

    private void registerLongItem(ServerSettingKey it) {
        longItems.put(it, new LongServerSettingItem(it));
    }


    private void registerStringItem(ServerSettingKey it) {
        stringItems.put(it, new StringServerSettingItem(it));
    }

    /**
     * The key must be registered in intItems; for any other key get returns null and setValue
     * throws a NullPointerException.
     */
    private void putInt(ServerSettingKey key, int value) {
        intItems.get(key).setValue(value);
    }

    private void putLong(ServerSettingKey key, long value) {
        longItems.get(key).setValue(value);
    }

    private void putString(ServerSettingKey key, String value) {
        stringItems.get(key).setValue(value);
    }

    /**
     * Uses 0 as the fallback, so a missing value reads as off for the 1-means-on checks below.
     */
    private int getInt(ServerSettingKey key) {
        return getIntWithDefault(key, 0);
    }

    /**
     * Same precondition as putInt: an unregistered key makes vi null. The default is handed to the
     * accessor's getValue rather than applied here.
     */
    private int getIntWithDefault(ServerSettingKey key, int defaultValue) {
        ValueAccessor<Integer> vi = intItems.get(key);
        return vi.getValue(defaultValue);
    }

    /**
     * Uses "" as the fallback, which the whitelist getters return unchanged.
     */
    private String getString(ServerSettingKey key) {
        return getStringWithDefault(key, "");
    }

    private String getStringWithDefault(ServerSettingKey key, String defaultValue) {
        ValueAccessor<String> vs = stringItems.get(key);
        return vs.getValue(defaultValue);
    }


    /**
     * The default is used twice: given to the accessor for a missing value, and again when the
     * value that comes back is blank, e.g. a stored "  " yields "#F0CA80".
     */
    public String getVipCornerColorStart() {
        String defValue = "#F0CA80";
        String value = getStringWithDefault(VipConfig_cornerColorStart, defValue);
        return StringUtils.isBlank(value) ? defValue : value;
    }

    public String getVipCornerColorEnd() {
        String defValue = "#D2A76A";
        String value = getStringWithDefault(VipConfig_cornerColorEnd, defValue);
        return StringUtils.isBlank(value) ? defValue : value;
    }

    public String getVipCornerTextColor() {
        String defValue = "#FFFFFF";
        String value = getStringWithDefault(VipConfig_cornerTextColor, defValue);
        return StringUtils.isBlank(value) ? defValue : value;
    }

    /**
     * The value can hold more than one color separated by a comma, as the default
     * "#F3DBB7,#EEB291" does; a blank stored value gives back that pair.
     */
    public String getVipLiveLabelBackgroundColor2() {
        String defValue = "#F3DBB7,#EEB291";
        String value = getStringWithDefault(VipConfig_VipLiveLabel_BackgroundColor, defValue);
        return StringUtils.isBlank(value) ? defValue : value;
    }

    /**
     * Falls back only when StringUtils.isEmpty accepts the value, a different check from the
     * isBlank used by the color getters above.
     */
    public String getVipLiveLabelText2() {
        String defaultValue = "收官礼";
        String value = getStringWithDefault(VipConfig_VipLiveLabel_Text, defaultValue);
        return StringUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Reads with the "" fallback and returns the stored value only when
     * ColumnDisplayTools.isColorFormat accepts it; an absent, empty or rejected value yields
     * "#692910".
     */
    public String getVipLiveLabelTextColor2() {
        String defaultValue = "#692910";
        String value = getString(VipConfig_VipLiveLabel_TextColor);
        if(ColumnDisplayTools.isColorFormat(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * The synchronized getters lock on this store, the same monitor updateFromServer holds while
     * scheduling; the values themselves are written later on the pool thread.
     */
    public synchronized String getWebviewWhiteList2() {
        return getString(SystemConfig_webviewWhiteList);
    }

    public String getDownloadSohuVideoUrl2() {
        // Falls back to the URL default when nothing is stored and also when the stored value is
        // blank.
        String defValue = "https://tv.sohu.com/s/m/download/index.html";
        String value = getStringWithDefault(SystemConfig_download_sohuVideo_url, defValue);
        return StringUtils.isBlank(value) ? defValue : value;
    }

    /**
     * Only a stored 1 means true; the 0 fallback and any other number give false.
     */
    public synchronized boolean isReportAPIException() {
        int key = getInt(SystemConfig_reportAPIException);
        return key == 1;
    }

    public synchronized String getAppDownloadWhiteList2() {
        return getString(SystemConfig_AppDownloadWhiteList);
    }


    public synchronized String getH5DomainWhiteList2() {
        return getString(SystemConfig_h5DomainWhiteList);
    }

    /**
     * Returns "" both when nothing is stored and when the update stored "" because SystemConfig
     * was absent.
     */
    public String getSamsungDeviceModel2() {
        return getStringWithDefault(SystemConfig_samsungDeviceModel, "");
    }

    public String getStartCrash2() {
        return getStringWithDefault(SystemConfig_start_crash, "");
    }

    /**
     * 1 is stored by updateFromServer only when the black-user result is present and true, so
     * every other case reads false.
     */
    public boolean isMvmsUidBlack() {
        int isBlack = getIntWithDefault(mvmsUidIsBlack, 0);
        return isBlack == 1;
    }

    /**
     * True after an earlier run set the AppSettings flag or after this instance's update task
     * finished; stays false while the task is queued or if it threw.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The TaskCenter getters return the stored string or "", the same value updateFromServer
     * stores when the TaskCenter section is absent.
     */
    public String getTaskCenterVStar() {
        return getStringWithDefault(TaskCenter_V_star, "");
    }

    public String getTaskCenterVCelebrity() {
        return getStringWithDefault(TaskCenter_V_celebrity, "");
    }

    public String getTaskCenterVMedia() {
        return getStringWithDefault(TaskCenter_V_media, "");
    }

    public String getTaskCenterVMediaGold() {
        return getStringWithDefault(TaskCenter_V_mediagold, "");
    }

    public String getTaskCenterVMediaNew() {
        return getStringWithDefault(TaskCenter_V_medianew, "");
    }

    public String getTaskCenterVMediaEnterprise() {
        return getStringWithDefault(TaskCenter_V_mediaenterprise, "");
    }

    public String getTaskCenterVMediaOrgan() {
        return getStringWithDefault(TaskCenter_V_mediaorgan, "");
    }

    /**
     * Only hands a Runnable to the channel IO pool and returns at once; the copy, the loaded flag
     * and the notifications all happen later on that pool thread, so callers cannot rely on new
     * values right after this returns.
     */
    public synchronized void updateFromServer(NewServerSetting setting) {
        ThreadPoolManager.getInstance().addChannelIoTask(new Runnable() {
            @Override
            public void run() {
                // A null setting is dropped inside the task: nothing is written, loaded keeps its
                // value and no event is posted.
                if (setting == null) {
                    return;
                }
                // Walks the registered int keys, not the switch cases, so an unhandled registered
                // key reaches default and throws. HashMap order is unspecified, so keys visited
                // before a throw keep their new values and later ones keep their old ones.
                for (ServerSettingKey item : intItems.keySet()) {
                    switch (item) {
                        case xUser:
                            // Taken straight from the top level with no section check, unlike the
                            // SystemConfig keys below.
                            putInt(item, setting.getxUser());
                            break;
                        case SystemConfig_isOpenSohuMonitor:
                            // When the whole SystemConfig section is absent each int key stores
                            // its fallback, mostly 0; when the section is present the getter's
                            // value is stored as is.
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getIsOpenSohuMonitor() : 0);
                            break;
                        case SystemConfig_redDotInterval:
                            // Fallback 1 rather than 0; the same holds for homepagecolour and
                            // aiTitleTime below.
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getRedDotInterval() : 1);
                            break;
                        case SystemConfig_teenagerpop:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getTeenagerpop() : 0);
                            break;
                        case SystemConfig_NOPROMPT:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getNoprompt_btn() : 0);
                            break;
                        case SystemConfig_checkstatus:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getCheckstatus() : 0);
                            break;
                        case SystemConfig_homepagecolour:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getHomepagecolour() : 1);
                            break;
                        case SystemConfig_reportAPIException:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getReportAPIException() : 0);
                            break;
                        case SystemConfig_logout_entrance:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getLogout_entrance() : 0);
                            break;
                        case SystemConfig_aiImageRecognition:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAiImageRecognition() : 0);
                            break;
                        case SystemConfig_aiTitleSwitch:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAi_Title_switch() : 0);
                            break;
                        case SystemConfig_aiTitleTime:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAi_Title_Time() : 1);
                            break;
                        case SystemConfig_aiTitleVolume:
                            // Fallback 25 when SystemConfig is absent.
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAi_Title_Volume() : 25);
                            break;
                        case SystemConfig_text_transition:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getDisableAudioFlashTranslate() : 0);
                            break;
                        case SystemConfig_imageFragmentUpload:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getImageFragmentUpload() : 0);
                            break;
                        case SystemConfig_chunkUploadImageSizeThreshold:
                            // Fallback 5000 when SystemConfig is absent.
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getChunkUploadImageSizeThreshold() : 5000);
                            break;
                        case SystemConfig_isCopyOpen:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getIsCopyOpen() : 0);
                            break;
                        case SystemConfig_isSystemShare:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getIsSystemShare() : 0);
                            break;
                        case SystemConfig_islogin:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getIslogin() : 0);
                            break;
                        case SystemConfig_uploadUseCronet:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getUploadUseCronet() : 0);
                            break;
                        case SystemConfig_largePictureMode:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getLargePictureMode() : 0);
                            break;
                        case SystemConfig_isFindAccount:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getIsFindAccount() : 0);
                            break;
                        case mvmsUidIsBlack:
                            // Collapses the black-user section to 1 or 0: present and isResult()
                            // true gives 1, and a missing section or a false result gives 0, which
                            // isMvmsUidBlack then reads.
                            putInt(item, setting.getBlackUser() != null && setting.getBlackUser().isResult() ? 1 : 0);
                            break;
                        case SystemConfig_ai_caption:
                            putInt(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAi_caption() : 0);
                            break;
                        // Reached by any int key registered without a case here; the exception
                        // ends the task before loaded is set or listeners are told.
                        default:
                            throw new RuntimeException("mIntItemMap 未处理总控保存逻辑！");
                    }
                }

                // registerDefaults puts no key in floatItems, so this loop has nothing to visit; a
                // float key added there needs a case here or it reaches the throw.
                for (ServerSettingKey item : floatItems.keySet()) {
                    switch (item) {
                        default:
                            throw new RuntimeException("mFloatItemMap 未处理总控保存逻辑！");
                    }
                }

                for (ServerSettingKey item : longItems.keySet()) {
                    switch (item) {
                        case channelUpdateMark:
                            // Taken from the top level like xUser, with no section check.
                            putLong(item, setting.getChannelUpdateMark());
                            break;
                        default:
                            throw new RuntimeException("mLongItemMap 未处理总控保存逻辑！");
                    }
                }

                // Same pattern as the int loop: each registered String key needs a case, and an
                // absent section stores the fallback shown in that case.
                for (ServerSettingKey item : stringItems.keySet()) {
                    switch (item) {
                        case abmod:
                            // Stored with no null check on the section, since it comes from the
                            // top level of the setting.
                            putString(item, setting.getAbmod());
                            break;
                        case app_abmod:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAppAbmod() : "");
                            break;

                        case SystemConfig_webviewWhiteList:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getWebviewWhiteList() : "");
                            break;
                        case SystemConfig_AppDownloadWhiteList:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAppDownloadWhiteList() : "");
                            break;
                        case SystemConfig_h5DomainWhiteList:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getH5DomainWhiteList() : "");
                            break;
                        case SystemConfig_osLoginPlatfrom:
                            // Fallback is a comma-separated list of three platform names rather
                            // than "".
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getOsLoginPlatfrom() : "google,facebook,twitter");
                            break;
                        case SystemConfig_mydata_tips:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getMydata_tips() : "");
                            break;
                        case SystemConfig_mydata_h5url:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getMydata_h5url() : "");
                            break;
                        case SystemConfig_info_collection:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getInfo_collection() : "");
                            break;
                        case SystemConfig_start_crash:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getStartCrash() : "");
                            break;
                        case SystemConfig_samsungDeviceModel:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getSamsungDeviceModel() : "");
                            break;
                        case SystemConfig_top100_bloggers_icon:
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getTop100_bloggers_icon() : "");
                            break;
                        case SystemConfig_ai_caption_progression:
                            // Fallback is the string "0.6", not a number, because the key is
                            // registered as a String item.
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getAi_caption_progression() : "0.6");
                            break;
                        case SystemConfig_download_sohuVideo_url:
                            // A missing SystemConfig stores "", which getDownloadSohuVideoUrl2
                            // then turns into its URL default through the blank check.
                            putString(item, setting.getSystemConfig() != null ? setting.getSystemConfig().getDownloadSohuVideoUrl() : "");
                            break;
                        case TaskCenter_V_star:
                            // All TaskCenter keys store "" when the TaskCenter section is absent.
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_star() : "");
                            break;
                        case TaskCenter_V_celebrity:
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_celebrity() : "");
                            break;
                        case TaskCenter_V_media:
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_media() : "");
                            break;
                        case TaskCenter_V_mediagold:
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_mediagold() : "");
                            break;
                        case TaskCenter_V_medianew:
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_medianew() : "");
                            break;
                        case TaskCenter_V_mediaenterprise:
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_mediaenterprise() : "");
                            break;
                        case TaskCenter_V_mediaorgan:
                            putString(item, setting.getTaskCenter() != null ? setting.getTaskCenter().getV_mediaorgan() : "");
                            break;

                        case VipConfig_VipLiveLabel_Text:
                            // Stores "" when the vip config section is absent; the Vip getters
                            // above then substitute their own defaults on read.
                            putString(item, setting.getVipconfig() != null ? setting.getVipconfig().getVipLiveLabelText() : "");
                            break;
                        case VipConfig_VipLiveLabel_TextColor:
                            putString(item, setting.getVipconfig() != null ? setting.getVipconfig().getVipLiveLabelTextColor() : "");
                            break;
                        case VipConfig_VipLiveLabel_BackgroundColor:
                            putString(item, setting.getVipconfig() != null ? setting.getVipconfig().getVipLiveLabelBackgroundColor() : "");
                            break;
                        case VipConfig_cornerColorStart:
                            putString(item, setting.getVipconfig() != null ? setting.getVipconfig().getCornercolorstart() : "");
                            break;
                        case VipConfig_cornerColorEnd:
                            putString(item, setting.getVipconfig() != null ? setting.getVipconfig().getCornercolorend() : "");
                            break;
                        case VipConfig_cornerTextColor:
                            putString(item, setting.getVipconfig() != null ? setting.getVipconfig().getCornertextcolor() : "");
                            break;
                        default:
                            throw new RuntimeException("mStringItemMap 未处理总控保存逻辑！");
                    }
                }

                // Reached only after all four loops finished without throwing, so the flag and
                // loaded are set only once every registered key has been written.
                new AppSettings(SohuApplication.getInstance().getApplicationContext()).setServerSettingGetSuccess(true);
                // Set before the events below are posted, so a listener reacting to them already
                // sees isLoaded() as true.
                loaded = true;

                // Both channels receive a null payload, so listeners learn only that values
                // changed and must read them back through the getters.
                LiveDataBus.get().with("SERVER_SETTING_UPDATED").post(null);
                LiveDataBus.get().with("SERVER_SETTING_UPDATED_NEW").post(null);
                // Called last, after mvmsUidIsBlack and every other value is stored, so a read of
                // this store from there sees the new values.
                BlackUserManager.Companion.getInstance().onServerSettingUpdate();
            }
        });
    }
}
