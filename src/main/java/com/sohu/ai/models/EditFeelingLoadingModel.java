/*
 * Holds a parsed startup and operations configuration as plain data holders. The outer model wraps
 * one EditFeelingLoadingData, which groups lists of entries: emoticon packs, channel sub-configs,
 * launch float pictures, launch loading pictures, skip-ad tips, per-network traffic offers, pay
 * content and push dialog settings. Every nested class only stores values through getters and
 * setters. The only logic is in StartFloatPicDataEntry's ad checks, StartLoadingPicDataEntry's
 * display-once flag and equality, and the toString methods. Nothing is validated or parsed here;
 * time strings, URLs and codes are kept exactly as set.
 */
package com.sohu.ai.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.passport.PrivacyAgreementUpdateEntry;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Top-level holder for one configuration payload; data stays null until setData is called, so
 * readers must null-check getData before walking into the lists.
 */
public class EditFeelingLoadingModel extends AbstractBaseModel {

    /**
     * Single payload reference; getData returns this same object, so changes made through it are
     * seen by every holder of this model.
     */
    private EditFeelingLoadingData data;

    public EditFeelingLoadingData getData() {
        return data;
    }

    public void setData(EditFeelingLoadingData data) {
        this.data = data;
    }

    /**
     * Describes one emoticon package by version string, download URL and md5 string; the values
     * are stored as given and nothing here checks them against each other.
     */
    public static class Emoticon {
        private String version;
        private String emoticons_url;
        private String md5;

        public String getEmoticons_url() {
            return emoticons_url;
        }

        public String getMd5() {
            return md5;
        }

        public String getVersion() {
            return version;
        }

        public void setEmoticons_url(String emoticons_url) {
            this.emoticons_url = emoticons_url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setVersion(String version) {
            this.version = version;
        }

    }

    /**
     * Carries a single text string for a skip-ad prompt; null until setText is called.
     */
    public static class SkipAdTip {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One channel sub-configuration; start_time and end_time are plain strings and are never
     * parsed or compared here, and id is an int that reads 0 when unset.
     */
    public static class ChannelSubConfig {

        private int id;
        private String config_name;
        private String start_time;
        private String end_time;
        private String encrypt;
        private String data_url;
        private String cateCodes;

        public String getCateCodes() {
            return cateCodes;
        }

        public String getConfig_name() {
            return config_name;
        }

        public String getData_url() {
            return data_url;
        }

        public String getEncrypt() {
            return encrypt;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setCateCodes(String cateCodes) {
            this.cateCodes = cateCodes;
        }

        public void setConfig_name(String config_name) {
            this.config_name = config_name;
        }

        public void setData_url(String data_url) {
            this.data_url = data_url;
        }

        public void setEncrypt(String encrypt) {
            this.encrypt = encrypt;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }

    /**
     * 启动浮层图片.
     */
    public static class StartFloatPicDataEntry {

        /**
         * picType starts at 0, so an entry counts as PIC_TYPE_STATIC unless setPicType is called
         * with 1.
         */
        public static final int PIC_TYPE_STATIC = 0; //图片为普通
        public static final int PIC_TYPE_GIF    = 1; //图片为GIF

        /**
         * picSizeType is initialised to PICSIZE_TYPE_MID, so only an explicit setPicSizeType(1)
         * selects the big size.
         */
        public static final int PICSIZE_TYPE_MID = 0;
        public static final int PICSIZE_TYPE_BIG = 1;

        /**
         * LOGIN_TYPE_NONE is the initial login_type, so an entry that never had setLogin_type
         * called reports -1 rather than any audience value.
         */
        public static final int LOGIN_TYPE_NONE   = -1;
        public static final int LOGIN_TYPE_ALL    = 0; //所有用户均显示
        public static final int LOGIN_TYPE_UN_LOGIN = 1; //未登录用户显示
        public static final int LOGIN_TYPE_LOGIN    = 2; //登录用户显示
        public static final int LOGIN_TYPE_NEW      = 3;
        public static final int LOGIN_TYPE_OLD      = 4;

        // 广告类型
        public static final int AD_TYPE_OPERATION = 0;
        /**
         * adType is an int that starts at 0, which equals AD_TYPE_OPERATION, so an ad entry counts
         * as an operation ad unless adType is set to 1.
         */
        public static final int AD_TYPE_FOLLOW = 1;

        /**
         * Marks whether an entry came from the ad path (ADS) or the ordinary path (NORMAL); isAds
         * and isFollowAds read this value.
         */
        public static enum OperationViewFromType {
            ADS,
            NORMAL;
        }

        private String cateCodes;
        private long id;
        private String config_name;
        private String pic;
        private String small_pic;
        private String action_url;
        /**
         * Starts at LOGIN_TYPE_NONE (-1) and keeps that until setLogin_type is called.
         */
        private int login_type = LOGIN_TYPE_NONE;
        private String text;
        private String start_time;
        private String end_time;
        /**
         * Defaults to NORMAL, so isAds and isFollowAds both return false until
         * setOperationViewFromType(ADS) is called.
         */
        private OperationViewFromType operationViewFromType = OperationViewFromType.NORMAL;

        private int picSizeType = PICSIZE_TYPE_MID;
        private String picSize;
        private int picType;
        private String low_pixel_pic;
        private int adType;
        private String middleCateCodes;

        public String getAction_url() {
            return action_url;
        }

        public int getAdType() {
            return adType;
        }

        public String getCateCodes() {
            return cateCodes;
        }

        public String getConfig_name() {
            return config_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public long getId() {
            return id;
        }

        public int getLogin_type() {
            return login_type;
        }

        public String getLow_pixel_pic() {
            return low_pixel_pic;
        }

        public String getMiddleCateCodes() {
            return middleCateCodes;
        }

        public OperationViewFromType getOperationViewFromType() {
            return operationViewFromType;
        }

        public String getPic() {
            return pic;
        }

        public String getPicSize() {
            return picSize;
        }

        public int getPicSizeType() {
            return picSizeType;
        }

        public int getPicType() {
            return picType;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getText() {
            return text;
        }

        /**
         * True only when the origin is exactly OperationViewFromType.ADS; a null origin set
         * through the setter also yields false.
         */
        public boolean isAds() {
            return getOperationViewFromType() == OperationViewFromType.ADS;
        }

        /**
         * Needs both checks: origin ADS with adType 1 gives true, while origin ADS with adType 0
         * or origin NORMAL with adType 1 gives false.
         */
        public boolean isFollowAds() {
            return isAds() && getAdType() == AD_TYPE_FOLLOW;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public void setCateCodes(String cateCodes) {
            this.cateCodes = cateCodes;
        }

        public void setConfig_name(String config_name) {
            this.config_name = config_name;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLogin_type(int login_type) {
            this.login_type = login_type;
        }

        public void setLow_pixel_pic(String low_pixel_pic) {
            this.low_pixel_pic = low_pixel_pic;
        }

        public void setMiddleCateCodes(String middleCateCodes) {
            this.middleCateCodes = middleCateCodes;
        }

        public void setOperationViewFromType(OperationViewFromType operationViewFromType) {
            this.operationViewFromType = operationViewFromType;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPicSize(String picSize) {
            this.picSize = picSize;
        }

        public void setPicSizeType(int picSizeType) {
            this.picSizeType = picSizeType;
        }

        public void setPicType(int picType) {
            this.picType = picType;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // Prints all seventeen instance fields in declaration order; null strings appear as
            // the text null inside the quotes.
            return "StartFloatPicDataEntry{" +
                    "cateCodes='" + cateCodes + '\'' +
                    ", id=" + id +
                    ", config_name='" + config_name + '\'' +
                    ", pic='" + pic + '\'' +
                    ", small_pic='" + small_pic + '\'' +
                    ", action_url='" + action_url + '\'' +
                    ", login_type=" + login_type +
                    ", text='" + text + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", operationViewFromType=" + operationViewFromType +
                    ", picSizeType=" + picSizeType +
                    ", picSize='" + picSize + '\'' +
                    ", picType=" + picType +
                    ", low_pixel_pic='" + low_pixel_pic + '\'' +
                    ", adType=" + adType +
                    ", middleCateCodes='" + middleCateCodes + '\'' +
                    '}';
        }
    }

    /**
     * Launch loading picture entry; it implements Serializable, so it can be stored and restored
     * with Java serialization.
     */
    public static class StartLoadingPicDataEntry implements Serializable {

        /**
         * Fixed stream version for Java serialization; changing it makes instances serialized
         * under the old value fail to deserialize.
         */
        private static final long serialVersionUID = 4587479488989651475L;
        private String config_name;
        /**
         * Starts at -1, which matches neither SHOW_TYPE_PIC (4) nor SHOW_TYPE_VIDEO (5), so an
         * unset entry has no show type.
         */
        private int show_type = -1;
        private String pic;
        private String big_screen_pic;
        private String start_time;
        private String end_time;
        private String action_url;
        /**
         * The literal -1 equals LOGIN_TYPE_NONE declared below, so an unset entry reports no login
         * audience.
         */
        private int login_type = -1;
        private String verPicHd;
        private String horPicHd;
        /**
         * Kept as an int and read through isDisplayOnce; 0 when unset.
         */
        private int is_display_once;

        //是否只显示一次
        public boolean isDisplayOnce() {
            // Only the exact value 1 counts as true; 0, 2 or -1 all return false.
            return is_display_once == 1;
        }

        public String getHorPicHd() {
            return horPicHd;
        }

        public String getVerPicHd() {
            return verPicHd;
        }

        public void setVerPicHd(String verPicHd) {
            this.verPicHd = verPicHd;
        }

        public void setHorPicHd(String horPicHd) {
            this.horPicHd = horPicHd;
        }

        public void setIs_display_once(int is_display_once) {
            this.is_display_once = is_display_once;
        }

        public int getIs_display_once() {
            return is_display_once;
        }

        public String getAction_url() {
            return action_url;
        }

        public String getBig_screen_pic() {
            return big_screen_pic;
        }

        public String getConfig_name() {
            return config_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getLogin_type() {
            return login_type;
        }

        public String getPic() {
            return pic;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getStart_time() {
            return start_time;
        }


        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public void setBig_screen_pic(String big_screen_pic) {
            this.big_screen_pic = big_screen_pic;
        }

        public void setConfig_name(String config_name) {
            this.config_name = config_name;
        }

        /**
         * These four login constants repeat the values of the first four in
         * StartFloatPicDataEntry, so a login_type number means the same in both entry types.
         */
        public static final int LOGIN_TYPE_NONE  = -1;

        public static final int LOGIN_TYPE_ALL = 0; //所有用户均显示

        public static final int LOGIN_TYPE_UN_LOGIN = 1; //未登录用户显示

        public static final int LOGIN_TYPE_LOGIN = 2; //登录用户显示

        /**
         * Candidate values for show_type; the -1 default is neither of them.
         */
        public static final int SHOW_TYPE_PIC = 4;//图片

        public static final int SHOW_TYPE_VIDEO = 5;//视频

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setLogin_type(int login_type) {
            this.login_type = login_type;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * Compares show_type, pic, verPicHd, horPicHd, start_time, end_time, action_url,
         * config_name, login_type and is_display_once; big_screen_pic takes no part in the
         * comparison.
         */
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            // The argument is cast directly to this class before any field is read.
            StartLoadingPicDataEntry st = (StartLoadingPicDataEntry) o;
            if (st.show_type == show_type && StringUtils.isEqual(st.pic, pic) && StringUtils.isEqual(st.verPicHd, verPicHd)
                    && StringUtils.isEqual(st.horPicHd, horPicHd) && StringUtils.isEqual(st.start_time, start_time) && StringUtils
                    .isEqual(
                            st.end_time, end_time) && StringUtils.isEqual(st.action_url, action_url) && StringUtils.isEqual(st.config_name,
                            config_name) && st.login_type == login_type && st.is_display_once == is_display_once) {
                return true;
            }
            // When any compared field differs, the result falls to Object.equals, which is true
            // only for the very same instance.
            return super.equals(o);
        }

        /**
         * Built only from int fields that equals compares, so entries that are equal always share a
         * hash code.
         */
        @Override
        public int hashCode() {
            // Worked example: show_type 4, login_type 0, is_display_once 1 gives 4, then 31*4+0 =
            // 124, then 31*124+1 = 3845.
            int result = show_type;
            result = 31 * result + login_type;
            result = 31 * result + is_display_once;
            return result;
        }
    }

    /**
     * One paid content item; id and goods_id are longs and pay_status an int, each reading 0 when
     * unset, while the strings stay null.
     */
    public static class PayContent {
        private long id;
        private String config_name;
        private String pay_content;
        private String action_url;
        private String pic;
        private long goods_id;
        private int pay_status;

        public String getConfig_name() {
            return config_name;
        }

        public String getAction_url() {
            return action_url;
        }

        public long getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getPay_content() {
            return pay_content;
        }

        public int getPay_status() {
            return pay_status;
        }

        public long getGoods_id() {
            return goods_id;
        }

        public void setConfig_name(String config_name) {
            this.config_name = config_name;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPay_content(String pay_content) {
            this.pay_content = pay_content;
        }

        public void setGoods_id(long goods_id) {
            this.goods_id = goods_id;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }
    }

    /**
     * Pairs an mnc string with an action URL and jump text; values are stored as given with no
     * lookup or matching done here.
     */
    public static class MncFreeTraffic {
        private String mnc;
        private String action_url;
        private String jump_copywriter;

        public String getAction_url() {
            return action_url;
        }

        public String getJump_copywriter() {
            return jump_copywriter;
        }

        public String getMnc() {
            return mnc;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public void setJump_copywriter(String jump_copywriter) {
            this.jump_copywriter = jump_copywriter;
        }

        public void setMnc(String mnc) {
            this.mnc = mnc;
        }
    }

    /**
     * Groups every configuration list; each field stays null until its setter is called, so
     * callers must check for null as well as for empty lists.
     */
    public static class EditFeelingLoadingData {

        /**
         * Declared as a concrete HashMap, so only a HashMap can be passed to setChannel_keyword.
         */
        private HashMap<String, String> channel_keyword;
        private List<ChannelSubConfig> channel_sub_config;
        private List<LoginGuide> login_guide;
        private List<Emoticon> emoticons;
        /**
         * These three fields use concrete ArrayList types, so their setters accept only ArrayList
         * instances and not other List implementations.
         */
        private ArrayList<PlayerLoadingTip> player_loading_tip;
        private ArrayList<StartFloatPicDataEntry> start_float_pic;
        private ArrayList<StartLoadingPicDataEntry> start_loading_pic;
        private List<SkipAdTip> skip_ad_vip;
        private List<MncFreeTraffic> mnc_free_traffic;
        private List<PayContent> pay_content_manage;
        /**
         * Single entry rather than a list; null when no value was set.
         */
        private PrivacyAgreementUpdateEntry privacy_agreement_update;

        private ArrayList<PushInfoEntry> push_dialog_manage;

        /**
         * Returns the stored map itself, so changes made through it alter this data object; the
         * list getters below behave the same way.
         */
        public HashMap<String, String> getChannel_keyword() {
            return channel_keyword;
        }

        public List<ChannelSubConfig> getChannel_sub_config() {
            return channel_sub_config;
        }

        public List<Emoticon> getEmoticons() {
            return emoticons;
        }

        public List<MncFreeTraffic> getMnc_free_traffic() {
            return mnc_free_traffic;
        }

        public List<SkipAdTip> getSkip_ad_vip() {
            return skip_ad_vip;
        }

        public ArrayList<PushInfoEntry> getPush_dialog_manage() {
            return push_dialog_manage;
        }

        public ArrayList<StartFloatPicDataEntry> getStart_float_pic() {
            return start_float_pic;
        }

        public ArrayList<StartLoadingPicDataEntry> getStart_loading_pic() {
            return start_loading_pic;
        }

        public ArrayList<PlayerLoadingTip> getPlayer_loading_tip() {
            return player_loading_tip;
        }

        public List<LoginGuide> getLogin_guide() {
            return login_guide;
        }

        public List<PayContent> getPay_content_manage() {
            return pay_content_manage;
        }

        public PrivacyAgreementUpdateEntry getPrivacy_agreement_update() {
            return privacy_agreement_update;
        }

        public void setChannel_keyword(HashMap<String, String> channel_keyword) {
            this.channel_keyword = channel_keyword;
        }

        public void setChannel_sub_config(List<ChannelSubConfig> channel_sub_config) {
            this.channel_sub_config = channel_sub_config;
        }

        public void setEmoticons(List<Emoticon> emoticons) {
            this.emoticons = emoticons;
        }

        public void setLogin_guide(List<LoginGuide> login_guide) {
            this.login_guide = login_guide;
        }

        public void setMnc_free_traffic(List<MncFreeTraffic> mnc_free_traffic) {
            this.mnc_free_traffic = mnc_free_traffic;
        }

        public void setPay_content_manage(List<PayContent> pay_content_manage) {
            this.pay_content_manage = pay_content_manage;
        }

        public void setPlayer_loading_tip(ArrayList<PlayerLoadingTip> player_loading_tip) {
            this.player_loading_tip = player_loading_tip;
        }

        public void setPrivacy_agreement_update(PrivacyAgreementUpdateEntry privacy_agreement_update) {
            this.privacy_agreement_update = privacy_agreement_update;
        }

        public void setPush_dialog_manage(ArrayList<PushInfoEntry> push_dialog_manage) {
            this.push_dialog_manage = push_dialog_manage;
        }

        public void setSkip_ad_vip(List<SkipAdTip> skip_ad_vip) {
            this.skip_ad_vip = skip_ad_vip;
        }

        public void setStart_float_pic(ArrayList<StartFloatPicDataEntry> start_float_pic) {
            this.start_float_pic = start_float_pic;
        }

        public void setStart_loading_pic(ArrayList<StartLoadingPicDataEntry> start_loading_pic) {
            this.start_loading_pic = start_loading_pic;
        }

    }

    /**
     * push 信息
     */
    public static class PushInfoEntry {
        /**
         * Push dialog settings; push_time and push_num are ints that read 0 when unset, and
         * push_interval and push_content are kept as plain strings.
         */
        private String id;
        /**
         * The boolean uses getIsPush and setIsPush rather than an is-prefixed getter, so
         * bean-style code sees a property named isPush.
         */
        private boolean isPush;
        private String config_name;
        private int push_time;
        private int push_num;
        /**
         * Its accessors are named getPushInterval and setPushInterval, unlike the snake_case
         * accessor names used for the other fields here.
         */
        private String push_interval;
        private String push_content;

        public String getConfig_name() {
            return config_name;
        }

        public String getId() {
            return id;
        }

        public boolean getIsPush() {
            return isPush;
        }

        public String getPushInterval() {
            return push_interval;
        }

        public String getPush_content() {
            return push_content;
        }

        public int getPush_num() {
            return push_num;
        }

        public int getPush_time() {
            return push_time;
        }

        public void setConfig_name(String config_name) {
            this.config_name = config_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsPush(boolean isPush) {
            this.isPush = isPush;
        }

        public void setPushInterval(String push_interval) {
            this.push_interval = push_interval;
        }

        public void setPush_content(String push_content) {
            this.push_content = push_content;
        }

        public void setPush_num(int push_num) {
            this.push_num = push_num;
        }

        public void setPush_time(int push_time) {
            this.push_time = push_time;
        }

        @Override
        public String toString() {
            // Prints every field except the getter naming; null strings appear as the text null.
            return "PushInfoEntry{" +
                    "id='" + id + '\'' +
                    ", config_name='" + config_name + '\'' +
                    ", isPush=" + isPush +
                    ", push_time=" + push_time +
                    ", push_num=" + push_num +
                    ", push_interval='" + push_interval + '\'' +
                    ", push_content='" + push_content + '\'' +
                    '}';
        }
    }
}
