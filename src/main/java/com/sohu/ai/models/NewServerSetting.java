/*
 * Holds the settings the server sends to the app as plain Java beans that fastjson can fill and
 * Java serialization can store. The outer class carries a few top-level values and points to four
 * nested holders: SystemConfig for feature switches, whitelists and thresholds, MvmsUidIsBlack for
 * a single boolean, VipConfig for membership display text and colors, and TaskCenter for task
 * center and badge data. Data moves one way: a deserializer or caller fills fields through
 * setters, and the rest of the app reads them through getters. Fields with initializers keep those
 * defaults until a setter overwrites them, and every other field starts at zero, false or null.
 * The only setter with a side effect is the one for the top-100 blogger icon, which also passes
 * the address to BloggerIconHelper.
 */
package com.sohu.ai.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.sohu.ai.ui.icon.BloggerIconHelper;

import java.io.Serializable;

/**
 * The four nested objects start as null and stay null until their setters run, so a reader must
 * null-check getSystemConfig, getVipconfig, getTaskCenter and getBlackUser before reading through
 * them.
 */
public class NewServerSetting implements Serializable {

    /**
     * This is a long with no initializer, so it reads as 0 until set, and this class never
     * compares or changes it on its own.
     */
    private long channelUpdateMark; // 频道刷新标记
    /**
     * This is an int rather than a boolean, so whatever number arrives is kept as sent, and it
     * starts at 0.
     */
    private int xUser; // 是否使用xuser方式快速匹配
    /**
     * Wrapping the flag in MvmsUidIsBlack lets a missing object (null) be told apart from an
     * object whose result is false.
     */
    private MvmsUidIsBlack blackUser; // 是否是MVMS黑名单用户
    /**
     * Unlike its siblings, the field starts with a capital letter. setVipconfig assigns it without
     * this because the parameter is spelled vipconfig and so does not shadow the field.
     */
    private VipConfig Vipconfig;
    private TaskCenter taskCenter;
    /**
     * This is kept as a raw string that nothing here parses. SystemConfig has its own appAbmod,
     * filled from the JSON key app_abmod, so the two values are independent and can differ.
     */
    private String abmod;

    private SystemConfig systemConfig; // 系统配置相关

    public String getAbmod() {
        return abmod;
    }

    public MvmsUidIsBlack getBlackUser() {
        return blackUser;
    }

    public long getChannelUpdateMark() {
        return channelUpdateMark;
    }

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public TaskCenter getTaskCenter() {
        return taskCenter;
    }

    public VipConfig getVipconfig() {
        return Vipconfig;
    }

    public int getxUser() {
        return xUser;
    }

    public void setAbmod(String abmod) {
        this.abmod = abmod;
    }

    public void setBlackUser(MvmsUidIsBlack blackUser) {
        this.blackUser = blackUser;
    }

    public void setChannelUpdateMark(long channelUpdateMark) {
        this.channelUpdateMark = channelUpdateMark;
    }

    public void setSystemConfig(SystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }

    public void setTaskCenter(TaskCenter taskCenter) {
        this.taskCenter = taskCenter;
    }

    public void setVipconfig(VipConfig vipconfig) {
        Vipconfig = vipconfig;
    }

    public void setxUser(int xUser) {
        this.xUser = xUser;
    }

    /**
     * This class is a flat set of server-driven switches, counts and strings. Most int fields act
     * as flags whose meaning lives in the code that reads them, and string fields such as the
     * whitelists are stored exactly as received, never split or checked here. Any field with an
     * initializer keeps that default for as long as its setter is not called.
     */
    public static class SystemConfig implements Serializable {
        /**
         * A fixed version id lets stored instances stay readable by Java serialization after
         * compatible field changes, and changing this number makes previously serialized
         * SystemConfig objects fail to load.
         */
        private static final long serialVersionUID = 6282923918352416507L;
        /**
         * This constant is the initial value of ai_caption_progression and is kept as a string, so
         * any reader that compares progress against it has to parse it first.
         */
        public static final String CAPTION_PROGRESS_DEFAULT = "0.6";//AI字幕最高进度
        /**
         * This field is static but not final. It is read each time a SystemConfig is constructed,
         * so changing it at run time changes the default teenagerpop only for objects built
         * afterwards.
         */
        public static int TEENAGER_POP_DEFAULT = 1;//默认1
        /**
         * This comma-separated default seeds osLoginPlatfrom, and splitting it on commas gives
         * three entries: google, facebook and twitter.
         */
        public static final String OS_LOGIN_PLATFROM_DEFAULT= "google,facebook,twitter";//默认登录
        private String samsungDeviceModel;
        /**
         * This is a string, while the similarly named Chatpagesayhi further down is an int with a
         * default of 2. The setter writes the capitalized field without this, because its
         * parameter starts in lowercase.
         */
        private String Chatpagesayhinumber;
        private int Videoquickreply;
        /**
         * widget_columnid and widget_channelid are longs with no initializer, so both read as 0
         * until the server supplies them.
         */
        private long widget_columnid;
        private long widget_channelid;
        /**
         * This int is paired by prefix with the string dmdkwenan below, and the two start as 0 and
         * null respectively.
         */
        private int dmdkcishu;
        private String dmdkwenan;
        private String info_collection;
        /**
         * webviewWhiteList and h5DomainWhiteList are single strings, not lists, so any splitting
         * into individual entries is left to the code that reads them.
         */
        private String webviewWhiteList;
        private String h5DomainWhiteList;
        private String mydata_h5url;
        private int attentionGuidance;
        private int blueRayState;
        private int logout_entrance;
        private int fullscreenGuidance;
        private int imageFragmentUpload;
        private int redDotInterval;
        private int aiImageRecognition;
        /**
         * The initial value is copied from TEENAGER_POP_DEFAULT at construction, so it is 1 unless
         * that static was changed first.
         */
        private int teenagerpop = TEENAGER_POP_DEFAULT;
        private int homerightslip;
        private int popstyle;
        private String istopviewoff;
        private int checkstatus;
        /**
         * Fastjson reads and writes this field under the key app_abmod rather than appAbmod, and
         * it has no link to the outer class's abmod.
         */
        @JSONField(name = "app_abmod")
        private String appAbmod;
        private String top100_bloggers_icon; // 语音100优质自媒体页面角标地址
        private int noprompt_btn;
        /**
         * The explicit 0 matches Java's default for int, so the initializer only makes the
         * starting state visible.
         */
        private int isquic = 0;
        private int homepagecolour = 1;  //用于控制顶部区域背景色（频道设置页、撰写页、团队主页背景色是否调色）
        private int ism3u8cache;
        private int dmtimefootmark;

        /**
         * The field starts at 3 instead of 0. No unit is defined here, so any new default must
         * match whatever unit the code that reads it assumes.
         */
        private int hotLaunchTime = 3; // 热启动计时
        private int channelrefreshtime;
        private int defaultaction;
        /**
         * The three Ai_Title fields are independent ints. Their setters assign them without this
         * because the parameters start with a lowercase letter.
         */
        private int Ai_Title_switch;
        private int Ai_Title_Volume;
        private int Ai_Title_Time;
        /**
         * This field is bound to the JSON key start_crash and kept as an unparsed string.
         */
        @JSONField(name = "start_crash")
        private String startCrash;
        /**
         * Starting at -1 keeps an unset value apart from 0, so a reader can tell "never set" from
         * "set to 0" as long as the server never sends -1 itself.
         */
        private int initializepush = -1;
        private int uploadUseCronet;
        private int reportAPIException;
        private int ai_caption = 0;//0-不优化 1优化
        /**
         * The value is seeded from CAPTION_PROGRESS_DEFAULT, so it holds the string "0.6" until
         * the setter replaces it.
         */
        private String ai_caption_progression = CAPTION_PROGRESS_DEFAULT;//AI字幕在加载进度为60%时开始自动检查自动优化字幕
        /**
         * The JSON key text_transition fills a field whose Java name describes a disable switch,
         * so match server data by the key, not by the field name.
         */
        @JSONField(name = "text_transition")
        private int disableAudioFlashTranslate;

        private int isFindAccount;

        private int mydata_show = 1;//我的页面(视频,动态,评论,其他)  控制其他tab的显示(0-开启 1-关闭)
        private String mydata_tips;//微信原数据一致，无：暂不开放
        /**
         * This field starts at 2, not 0, so an object whose setter never runs still reports 2.
         */
        private int Chatpagesayhi = 2;
        /**
         * The JSON key is Chatpagefenye with a capital C, while the Java accessors use
         * chatPageSize.
         */
        @JSONField(name = "Chatpagefenye")
        private int chatPageSize;
        private int push_grouping_modify = 3; // 分组上报属性

        /**
         * The JSON key channel_color fills grayChannels as a single string that is not parsed into
         * a list here.
         */
        @JSONField(name = "channel_color")
        private String grayChannels;//服务端下发需要显示灰色的频道
        private String linkspiderwhitelist; // 超链地址转换功能URL白名单
        private String sohuCinemaTel;//搜视界的客服电话
        private int isOpenSogouSDK; // 开关搜狗sdk
        private int isOpenSohuMonitor; // 开关搜狐sdk
        private int relay_switch = 3; // 开关 1-添加转发提示 2-过滤复合名称 3-都有
        /**
         * This field is bound to the JSON key push_followpopup_title.
         */
        @JSONField(name = "push_followpopup_title")
        private String pushFollowPopupTitle; // 搜狐号推送关注弹窗提入口


        private int pugc_subtitle_default = 1;// 在pugc视频播放页默认开启字幕 0-关闭 1-开启
        /**
         * The default of 5000 holds until a setter runs, and no unit is fixed in this class.
         */
        private int chunkUploadImageSizeThreshold = 5000;// chunk上传对图片压缩的阈值

        /**
         * This field is bound to the JSON key download_sohuvideo_url.
         */
        @JSONField(name = "download_sohuvideo_url")
        private String downloadSohuVideoUrl;//搜狐下载APPURL

        /**
         * The field name is capitalized, and its setter assigns it without this because the
         * parameter appDownloadWhiteList differs from it only in the first letter.
         */
        private String AppDownloadWhiteList; // APP下载白名单，根据文章内容的URL处理

        /**
         * This whitelist is separate from AppDownloadWhiteList above, and the two are stored and
         * returned independently.
         */
        private String apkdownloadWhitelist;


        private int largePictureMode;

        /**
         * The JSON key copy_open fills isCopyOpen.
         */
        @JSONField(name = "copy_open")
        private int isCopyOpen = 0;//复制功能 0-关闭 1-打开


        public int getTeenagerpop() {
            return teenagerpop;
        }

        public void setTeenagerpop(int teenagerpop) {
            this.teenagerpop = teenagerpop;
        }

        /**
         * islogin and osLoginPlatfrom are declared among the accessors, but Java runs every field
         * initializer at construction in declaration order, so these defaults are in place before
         * any setter is called.
         */
        private int islogin = 0;//闪屏页登录
        /**
         * The default is OS_LOGIN_PLATFROM_DEFAULT, and replacing it with any other string,
         * including null, is accepted as given.
         */
        private String osLoginPlatfrom=OS_LOGIN_PLATFROM_DEFAULT;

        public String getOsLoginPlatfrom() {
            return osLoginPlatfrom;
        }

        public void setOsLoginPlatfrom(String osLoginPlatfrom) {
            this.osLoginPlatfrom = osLoginPlatfrom;
        }

        public int getIslogin() {
            return islogin;
        }

        public void setIslogin(int islogin) {
            this.islogin = islogin;
        }

        public String getChatpagesayhinumber() {
            return Chatpagesayhinumber;
        }

        public void setChatpagesayhinumber(String chatpagesayhinumber) {
            Chatpagesayhinumber = chatpagesayhinumber;
        }

        public int getVideoquickreply() {
            return Videoquickreply;
        }

        public void setVideoquickreply(int videoquickreply) {
            Videoquickreply = videoquickreply;
        }

        public int getFeedSecondFloorGuide() {
            return feedSecondFloorGuide;
        }

        public void setFeedSecondFloorGuide(int feedSecondFloorGuide) {
            this.feedSecondFloorGuide = feedSecondFloorGuide;
        }

        public int getFeedSecondFloorShow() {
            return feedSecondFloorShow;
        }

        public void setFeedSecondFloorShow(int feedSecondFloorShow) {
            this.feedSecondFloorShow = feedSecondFloorShow;
        }

        /**
         * The field is declared after its own getter and setter, which Java allows, and it is
         * bound to the JSON key feedsecondfloor_guide.
         */
        @JSONField(name = "feedsecondfloor_guide")
        private int feedSecondFloorGuide = 1; // 默认feed二楼引导次数为1次

        /**
         * This field is bound to the JSON key feedsecondfloor_show.
         */
        @JSONField(name = "feedsecondfloor_show")
        private int feedSecondFloorShow = 1; // 默认feed二楼轮播视频个数为1个


        public int getUploadUseCronet() {
            return uploadUseCronet;
        }

        public void setUploadUseCronet(int uploadUseCronet) {
            this.uploadUseCronet = uploadUseCronet;
        }

        public int getInitializepush() {
            return initializepush;
        }

        public void setInitializepush(int initializepush) {
            this.initializepush = initializepush;
        }

        public String getDmdkwenan() {
            return dmdkwenan;
        }

        public void setDmdkwenan(String dmdkwenan) {
            this.dmdkwenan = dmdkwenan;
        }

        public String getSamsungDeviceModel() {
            return samsungDeviceModel;
        }

        public void setSamsungDeviceModel(String samsungDeviceModel) {
            this.samsungDeviceModel = samsungDeviceModel;
        }

        public int getAi_Title_Time() {
            return Ai_Title_Time;
        }

        public void setAi_Title_Time(int ai_Title_Time) {
            Ai_Title_Time = ai_Title_Time;
        }

        public int getAi_Title_Volume() {
            return Ai_Title_Volume;
        }

        public void setAi_Title_Volume(int ai_Title_Volume) {
            Ai_Title_Volume = ai_Title_Volume;
        }

        public int getAi_Title_switch() {
            return Ai_Title_switch;
        }

        public void setAi_Title_switch(int ai_Title_switch) {
            Ai_Title_switch = ai_Title_switch;
        }

        public int getDmdkcishu() {
            return dmdkcishu;
        }

        public void setDmdkcishu(int dmdkcishu) {
            this.dmdkcishu = dmdkcishu;
        }

        public String getTop100_bloggers_icon() {
            return top100_bloggers_icon;
        }

        /**
         * Besides storing the address, this setter passes the same value, even null, unchanged to
         * BloggerIconHelper, so every call updates both places.
         */
        public void setTop100_bloggers_icon(String top100_bloggers_icon) {
            this.top100_bloggers_icon = top100_bloggers_icon;
            // This call runs after the field write, so the field and the helper receive the same
            // value in one call. Within this class it is the only path by which the icon address
            // reaches BloggerIconHelper.
            BloggerIconHelper.setIconUrl(top100_bloggers_icon);
        }


        public int getAiImageRecognition() {
            return aiImageRecognition;
        }

        public void setAiImageRecognition(int aiImageRecognition) {
            this.aiImageRecognition = aiImageRecognition;
        }

        public long getWidget_channelid() {
            return widget_channelid;
        }

        public void setWidget_channelid(long widget_channelid) {
            this.widget_channelid = widget_channelid;
        }

        public int getIsquic() {
            return isquic;
        }

        public void setIsquic(int isquic) {
            this.isquic = isquic;
        }

        public long getWidget_columnid() {
            return widget_columnid;
        }

        public void setWidget_columnid(long widget_columnid) {
            this.widget_columnid = widget_columnid;
        }

        public int getCheckstatus() {
            return checkstatus;
        }

        public void setCheckstatus(int checkstatus) {
            this.checkstatus = checkstatus;
        }

        public int getPopstyle() {
            return popstyle;
        }

        public void setPopstyle(int popstyle) {
            this.popstyle = popstyle;
        }

        public String getIstopviewoff() {
            return istopviewoff;
        }

        public void setIstopviewoff(String istopviewoff) {
            this.istopviewoff = istopviewoff;
        }

        public int getHotLaunchTime() {
            return hotLaunchTime;
        }

        public void setHotLaunchTime(int hotLaunchTime) {
            this.hotLaunchTime = hotLaunchTime;
        }

        public String getAppAbmod() {
            return appAbmod;
        }

        public void setAppAbmod(String appAbmod) {
            this.appAbmod = appAbmod;
        }


        public String getInfo_collection() {
            return info_collection;
        }

        public void setInfo_collection(String info_collection) {
            this.info_collection = info_collection;
        }

        public int getDmtimefootmark() {
            return dmtimefootmark;
        }

        public void setDmtimefootmark(int dmtimefootmark) {
            this.dmtimefootmark = dmtimefootmark;
        }

        public String getMydata_h5url() {
            return mydata_h5url;
        }

        public void setMydata_h5url(String mydata_h5url) {
            this.mydata_h5url = mydata_h5url;
        }

        public String getMydata_tips() {
            return mydata_tips;
        }

        public void setMydata_tips(String mydata_tips) {
            this.mydata_tips = mydata_tips;
        }

        public int getChatpagesayhi() {
            return Chatpagesayhi;
        }

        public void setChatpagesayhi(int chatpagesayhi) {
            Chatpagesayhi = chatpagesayhi;
        }

        public int getChatPageSize() {
            return chatPageSize;
        }

        public void setChatPageSize(int chatPageSize) {
            this.chatPageSize = chatPageSize;
        }

        public String getGrayChannels() {
            return grayChannels;
        }

        public void setGrayChannels(String grayChannels) {
            this.grayChannels = grayChannels;
        }

        public int getPush_grouping_modify() {
            return push_grouping_modify;
        }

        public void setPush_grouping_modify(int push_grouping_modify) {
            this.push_grouping_modify = push_grouping_modify;
        }
        public int getIsFindAccount() {
            return isFindAccount;
        }

        public void setIsFindAccount(int isFindAccount) {
            this.isFindAccount = isFindAccount;
        }

        public String getLinkspiderwhitelist() {
            return linkspiderwhitelist;
        }

        public void setLinkspiderwhitelist(String linkspiderwhitelist) {
            this.linkspiderwhitelist = linkspiderwhitelist;
        }

        public void setChannelrefreshtime(int channelrefreshtime) {
            this.channelrefreshtime = channelrefreshtime;
        }

        public int getChannelrefreshtime() {
            return channelrefreshtime;
        }

        public String getSohuCinemaTel() {
            return sohuCinemaTel;
        }

        public void setSohuCinemaTel(String sohuCinemaTel) {
            this.sohuCinemaTel = sohuCinemaTel;
        }

        public int getDefaultaction() {
            return defaultaction;
        }

        public void setDefaultaction(int defaultaction) {
            this.defaultaction = defaultaction;
        }

        public int getIsOpenSogouSDK() {
            return isOpenSogouSDK;
        }

        public void setIsOpenSogouSDK(int isOpenSogouSDK) {
            this.isOpenSogouSDK = isOpenSogouSDK;
        }

        public int getIsOpenSohuMonitor() {
            return isOpenSohuMonitor;
        }

        public void setIsOpenSohuMonitor(int isOpenSohuMonitor) {
            this.isOpenSohuMonitor = isOpenSohuMonitor;
        }

        public int getHomepagecolour() {
            return homepagecolour;
        }

        public void setHomepagecolour(int homepagecolour) {
            this.homepagecolour = homepagecolour;
        }

        public int getHomerightslip() {
            return homerightslip;
        }

        public void setHomerightslip(int homerightslip) {
            this.homerightslip = homerightslip;
        }

        public int getRelay_switch() {
            return relay_switch;
        }

        public void setRelay_switch(int relay_switch) {
            this.relay_switch = relay_switch;
        }

        public int getNoprompt_btn() {
            return noprompt_btn;
        }

        public void setNoprompt_btn(int noprompt_btn) {
            this.noprompt_btn = noprompt_btn;
        }

        public String getStartCrash() {
            return startCrash;
        }

        public void setStartCrash(String startCrash) {
            this.startCrash = startCrash;
        }

        public String getPushFollowPopupTitle() {
            return pushFollowPopupTitle;
        }

        public void setPushFollowPopupTitle(String pushFollowPopupTitle) {
            this.pushFollowPopupTitle = pushFollowPopupTitle;
        }


        public int getPugc_subtitle_default() {
            return pugc_subtitle_default;
        }

        public void setPugc_subtitle_default(int pugc_subtitle_default) {
            this.pugc_subtitle_default = pugc_subtitle_default;
        }

        public int getChunkUploadImageSizeThreshold() {
            return chunkUploadImageSizeThreshold;
        }

        public void setChunkUploadImageSizeThreshold(int chunkUploadImageSizeThreshold) {
            this.chunkUploadImageSizeThreshold = chunkUploadImageSizeThreshold;
        }

        public int getIsCopyOpen() {
            return isCopyOpen;
        }

        public void setIsCopyOpen(int isCopyOpen) {
            this.isCopyOpen = isCopyOpen;
        }

        public String getDownloadSohuVideoUrl() {
            return downloadSohuVideoUrl;
        }

        public void setDownloadSohuVideoUrl(String downloadSohuVideoUrl) {
            this.downloadSohuVideoUrl = downloadSohuVideoUrl;
        }

        public String getApkdownloadWhitelist() {
            return apkdownloadWhitelist;
        }

        public void setApkdownloadWhitelist(String apkdownloadWhitelist) {
            this.apkdownloadWhitelist = apkdownloadWhitelist;
        }

        public int getBlueRayState() {
            return blueRayState;
        }

        public void setBlueRayState(int blueRayState) {
            this.blueRayState = blueRayState;
        }

        public int getAttentionGuidance() {
            return attentionGuidance;
        }

        public void setAttentionGuidance(int attentionGuidance) {
            this.attentionGuidance = attentionGuidance;
        }

        public int getFullscreenGuidance() {
            return fullscreenGuidance;
        }

        public void setFullscreenGuidance(int fullscreenGuidance) {
            this.fullscreenGuidance = fullscreenGuidance;
        }

        public int getImageFragmentUpload() {
            return imageFragmentUpload;
        }

        public void setImageFragmentUpload(int imageFragmentUpload) {
            this.imageFragmentUpload = imageFragmentUpload;
        }

        public int getRedDotInterval() {
            return redDotInterval;
        }

        public void setRedDotInterval(int redDotInterval) {
            this.redDotInterval = redDotInterval;
        }

        public int getReportAPIException() {
            return reportAPIException;
        }

        public void setReportAPIException(int reportAPIException) {
            this.reportAPIException = reportAPIException;
        }

        public int getLogout_entrance() {
            return logout_entrance;
        }

        public void setLogout_entrance(int logout_entrance) {
            this.logout_entrance = logout_entrance;
        }

        public int getDisableAudioFlashTranslate() {
            return disableAudioFlashTranslate;
        }

        public void setDisableAudioFlashTranslate(int disableAudioFlashTranslate) {
            this.disableAudioFlashTranslate = disableAudioFlashTranslate;
        }

        public int getMydata_show() {
            return mydata_show;
        }

        public void setMydata_show(int mydata_show) {
            this.mydata_show = mydata_show;
        }

        public String getH5DomainWhiteList() {
            return h5DomainWhiteList;
        }

        public void setH5DomainWhiteList(String h5DomainWhiteList) {
            this.h5DomainWhiteList = h5DomainWhiteList;
        }

        public int getIsm3u8cache() {
            return ism3u8cache;
        }

        public void setIsm3u8cache(int ism3u8cache) {
            this.ism3u8cache = ism3u8cache;
        }

        public String getWebviewWhiteList() {
            return webviewWhiteList;
        }

        public void setWebviewWhiteList(String webviewWhiteList) {
            this.webviewWhiteList = webviewWhiteList;
        }

        /**
         * This field is declared near the end of the class but is still initialized at
         * construction along with the rest, and it is bound to the JSON key system_share.
         */
        @JSONField(name = "system_share")
        private int isSystemShare = 0;//调用手机系统的分享功能 0-关闭 1-打开

        public int getIsSystemShare() {
            return isSystemShare;
        }

        public void setIsSystemShare(int isSystemShare) {
            this.isSystemShare = isSystemShare;
        }

        public String getAi_caption_progression() {
            return ai_caption_progression;
        }

        public void setAi_caption_progression(String ai_caption_progression) {
            this.ai_caption_progression = ai_caption_progression;
        }

        public int getAi_caption() {
            return ai_caption;
        }

        public void setAi_caption(int ai_caption) {
            this.ai_caption = ai_caption;
        }

        public int getLargePictureMode() {
            return largePictureMode;
        }

        public void setLargePictureMode(int largePictureMode) {
            this.largePictureMode = largePictureMode;
        }

        /**
         * The explicit 0 keeps the switch off until the server supplies a value.
         */
        private int gpsCaptionSearch = 0;// 0-关闭 1-打开 ai字幕查询是否传递gps

        public int getGpsCaptionSearch() {
            return gpsCaptionSearch;
        }

        public void setGpsCaptionSearch(int gpsCaptionSearch) {
            this.gpsCaptionSearch = gpsCaptionSearch;
        }

        public String getAppDownloadWhiteList() {
            return AppDownloadWhiteList;
        }

        public void setAppDownloadWhiteList(String appDownloadWhiteList) {
            AppDownloadWhiteList = appDownloadWhiteList;
        }

    }

    /**
     * This holder wraps one boolean. An object whose setter never ran reads false, the same as an
     * explicit false from the server.
     */
    public static class MvmsUidIsBlack implements Serializable {
        /**
         * The fixed version id keeps serialized instances loadable across compatible changes, and
         * changing it breaks reading stored copies.
         */
        private static final long serialVersionUID = -180982958978002766L;

        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * This class holds membership display settings: badge colors, audio player texts, an agreement
     * checkbox default, a label switch and live label styling. Color fields are plain strings as
     * received, and nothing here parses or validates them.
     */
    public static class VipConfig implements Serializable {
        /**
         * The same serialization rule applies: keep this id fixed unless stored VipConfig objects
         * are meant to become unreadable.
         */
        private static final long serialVersionUID = -3291058431476367676L;
        private String cornercolorend;// 角标颜色结束
        private String cornercolorstart;// 角标颜色开始
        private String cornertextcolor;// 角标文字颜色(白色）
        private String audioviptext;// 音频播放器底部文字
        private String audiovipbuttontext;// 音频播放器底部按钮文字
        /**
         * The setter's parameter is vipAgreementCheck, which differs from the field name, so the
         * assignment needs no this.
         */
        private int VipAgreement_check = 0;//默认为不自动勾选，1为自动勾选
        private String buyTip; // 购买前提示语
        private int showhighstatus = 0; // 默认为不显示，1为显示（限时免费标签开关字段，接口未必有，可能没有包标此字段）

        /**
         * vip_channelid and vip_columnid are strings, unlike the long widget ids in SystemConfig,
         * so they are returned exactly as the server sent them.
         */
        private String vip_channelid;//使用svippackageinfo中的channelId
        private String vip_columnid;//使用svippackageinfo中的columnId

        /**
         * The three VipLiveLabel JSON keys are capitalized and underscored, and these annotations
         * map them onto camelCase fields.
         */
        @JSONField(name = "VipLiveLabel_Text")
        private String vipLiveLabelText;
        @JSONField(name = "VipLiveLabel_TextColor")
        private String vipLiveLabelTextColor;
        @JSONField(name = "VipLiveLabel_BackgroundColor")
        private String vipLiveLabelBackgroundColor;

        public String getCornercolorend() {
            return cornercolorend;
        }

        public void setCornercolorend(String cornercolorend) {
            this.cornercolorend = cornercolorend;
        }

        public String getCornercolorstart() {
            return cornercolorstart;
        }

        public void setCornercolorstart(String cornercolorstart) {
            this.cornercolorstart = cornercolorstart;
        }

        public String getCornertextcolor() {
            return cornertextcolor;
        }

        public void setCornertextcolor(String cornertextcolor) {
            this.cornertextcolor = cornertextcolor;
        }

        public String getAudioviptext() {
            return audioviptext;
        }

        public void setAudioviptext(String audioviptext) {
            this.audioviptext = audioviptext;
        }

        public String getAudiovipbuttontext() {
            return audiovipbuttontext;
        }

        public void setAudiovipbuttontext(String audiovipbuttontext) {
            this.audiovipbuttontext = audiovipbuttontext;
        }

        public int getVipAgreement_check() {
            return VipAgreement_check;
        }

        public void setVipAgreement_check(int vipAgreementCheck) {
            VipAgreement_check = vipAgreementCheck;
        }

        public String getBuyTip() {
            return buyTip;
        }

        public void setBuyTip(String buyTip) {
            this.buyTip = buyTip;
        }

        public int getShowhighstatus() {
            return showhighstatus;
        }

        public void setShowhighstatus(int showhighstatus) {
            this.showhighstatus = showhighstatus;
        }

        public String getVip_channelid() {
            return vip_channelid;
        }

        public void setVip_channelid(String vip_channelid) {
            this.vip_channelid = vip_channelid;
        }

        public String getVip_columnid() {
            return vip_columnid;
        }

        public void setVip_columnid(String vip_columnid) {
            this.vip_columnid = vip_columnid;
        }

        public String getVipLiveLabelText() {
            return vipLiveLabelText;
        }

        public void setVipLiveLabelText(String vipLiveLabelText) {
            this.vipLiveLabelText = vipLiveLabelText;
        }

        public String getVipLiveLabelTextColor() {
            return vipLiveLabelTextColor;
        }

        public void setVipLiveLabelTextColor(String vipLiveLabelTextColor) {
            this.vipLiveLabelTextColor = vipLiveLabelTextColor;
        }

        public String getVipLiveLabelBackgroundColor() {
            return vipLiveLabelBackgroundColor;
        }

        public void setVipLiveLabelBackgroundColor(String vipLiveLabelBackgroundColor) {
            this.vipLiveLabelBackgroundColor = vipLiveLabelBackgroundColor;
        }

    }

    /**
     * This class holds task center data: a withdrawal flag and status, a display switch, renewal
     * and tip-day counts, a VIP icon, and seven badge strings whose field names begin with V_.
     */
    public static class TaskCenter implements Serializable {
        /**
         * This id pins the serialized form of TaskCenter, and changing it stops earlier stored
         * copies from loading.
         */
        private static final long serialVersionUID = -8522651773894462436L;
        private String vipdsc; // 会员个人中心描述
        private int withdraw; //是否能提现，0--不能，1--能
        private String qualification; // 可提现金额状态， 值有未达要求，达到要求，和已提现
        private String icon_vip; // vip标签icon
        /**
         * This is an int switch that starts at 0 when not set, and this class attaches no meaning
         * to particular values.
         */
        private int taskCenterSwitch ; // 任务中心的显示开关
        /**
         * The seven V_ fields are independent strings. Each setter assigns its field without this
         * because the parameter starts with a lowercase v.
         */
        private String V_star;//明星v标
        private String V_celebrity;//名人v标
        private String V_mediaorgan;//媒体-机构V标
        private String V_media;//媒体V标
        private String V_mediaenterprise;//媒体-企业V标
        private String V_medianew;//媒体-新闻V标
        private String V_mediagold;//媒体-黄金V标

        /**
         * autorenew and tipshowdays are declared between accessors but behave like the other
         * fields and start at 0.
         */
        private int autorenew;//自动续费状态

        public int getAutorenew() {
            return autorenew;
        }

        public void setAutorenew(int autorenew) {
            this.autorenew = autorenew;
        }

        private int tipshowdays;//优惠弹层显示的天数
        public int getTipshowdays() {
            return tipshowdays;
        }

        public void setTipshowdays(int tipshowdays) {
            this.tipshowdays = tipshowdays;
        }

        public String getV_star() {
            return V_star;
        }

        public void setV_star(String v_star) {
            V_star = v_star;
        }

        public String getV_celebrity() {
            return V_celebrity;
        }

        public void setV_celebrity(String v_celebrity) {
            V_celebrity = v_celebrity;
        }

        public String getV_mediaorgan() {
            return V_mediaorgan;
        }

        public void setV_mediaorgan(String v_mediaorgan) {
            V_mediaorgan = v_mediaorgan;
        }

        public String getV_media() {
            return V_media;
        }

        public void setV_media(String v_media) {
            V_media = v_media;
        }

        public String getV_mediaenterprise() {
            return V_mediaenterprise;
        }

        public void setV_mediaenterprise(String v_mediaenterprise) {
            V_mediaenterprise = v_mediaenterprise;
        }

        public String getV_medianew() {
            return V_medianew;
        }

        public void setV_medianew(String v_medianew) {
            V_medianew = v_medianew;
        }

        public String getV_mediagold() {
            return V_mediagold;
        }

        public void setV_mediagold(String v_mediagold) {
            V_mediagold = v_mediagold;
        }


        public int getWithdraw() {
            return withdraw;
        }

        public void setWithdraw(int withdraw) {
            this.withdraw = withdraw;
        }

        public int getTaskCenterSwitch() {
            return taskCenterSwitch;
        }

        public void setTaskCenterSwitch(int taskCenterSwitch) {
            this.taskCenterSwitch = taskCenterSwitch;
        }

        public String getVipdsc() {
            return vipdsc;
        }

        public void setVipdsc(String vipdsc) {
            this.vipdsc = vipdsc;
        }


        public String getQualification() {
            return qualification;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public String getIcon_vip() {
            return icon_vip;
        }

        public void setIcon_vip(String icon_vip) {
            this.icon_vip = icon_vip;
        }
    }
}
