/*
 * Serializable value object for one push message: type code, ids, display flags, texts, image URL
 * and attached video and plat lists. Setters store values without checking them. isPtypeCorrect,
 * isVideoCorrect, isSilentNotify and isDisGuise work out yes/no answers from the stored fields
 * only when a caller asks. toString prints a short subset of the fields.
 */
package com.sohu.passport;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 消息实体
 *
 */
public class PushMessageData implements Serializable {
    /**
     * A fixed stream id keeps previously serialized instances readable after compatible field
     * additions; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -859054513323105293L;

    /**
     * Codes run 1 through 10 but are declared out of order. ptype stores the number itself, so
     * reordering these lines is harmless, but changing a value breaks isPtypeCorrect and any
     * caller comparing against the old number.
     */
    public static final int PTYPE_UPDATE = 1; //更新消息
    public static final int PTYPE_ACTIVITY = 2; //活动消息
    public static final int PTYPE_ATTENTION = 7; //关注提醒
    public static final int PTYPE_BURST_VIDEO = 5;//爆款视频
    public static final int PTYPE_LIVE = 6; //直播
    public static final int PTYPE_MULTI_VIDEO = 4; //多视频
    public static final int PTYPE_SINGLE_VIDEO = 3; //单视频
    public static final int PTYPE_ACTION = 8; // 行动点
    public static final int PTYPE_SOHUNEWS = 9;
    public static final int PTYPE_SHORT_CLASS = 10;

    /**
     * Marker value -1 for pushId. A newly constructed object holds 0 in pushId, not this value,
     * until setPushId is called.
     */
    public static final long INIT_PUSH_ID = -1;

    /**
     * 推送出现时间
     */
    private long createTime;

    private long pushId;

    /**
     * 消息类型，见 PTYPE_* 常量
     */
    private int ptype;

    /**
     * 消息渠道号
     */
    private String channeled;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String desc;

    /**
     * 来源
     */
    private String from;

    // 当displayType==1时，静默不显示通知栏
    private int displayType;

    private String contentInfo;


    private int data_type;
    private String importance;

    private String action;


    private int contentType;

    /**
     * 大图URL
     */
    private String hor_high_pic;

    private int[] poid;

    /**
     * 状态栏是否伪装
     */
    private int guise;

    /**
     * 合作方信息
     */
    private int[] partner;

    private String enterId;

    private String vWidth;

    private String vHeight;

    private String bizMessageId;

    private int notificationId;

    /**
     * Serialization writes these lists and their elements as they are. The List implementation and
     * every element set here must be serializable, or writeObject throws NotSerializableException.
     */
    private List<PushMessageDataVideo> videos;

    private List<PushMessageDataPlat> plats;

    public String getAction() {
        return action;
    }

    public String getBizMessageId() {
        return bizMessageId;
    }

    public String getChanneled() {
        return channeled;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public int getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getData_type() {
        return data_type;
    }

    public String getDesc() {
        return desc;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getEnterId() {
        return enterId;
    }

    public String getFrom() {
        return from;
    }

    public int getGuise() {
        return guise;
    }

    public String getHor_high_pic() {
        return hor_high_pic;
    }

    public String getImportance() {
        return importance;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /** 合作方信息.
     * @return
     * int[]
     */
    public int[] getPartner() {
        // Returns the stored array itself, not a copy, so a caller writing into it changes this
        // message; setPartner likewise keeps the caller's array.
        return partner;
    }

    public List<PushMessageDataPlat> getPlats() {
        return plats;
    }

    public int[] getPoid() {
        return poid;
    }

    public int getPtype() {
        return ptype;
    }

    public long getPushId() {
        return pushId;
    }

    public String getTitle() {
        return title;
    }

    public List<PushMessageDataVideo> getVideos() {
        return videos;
    }

    public String getvHeight() {
        return vHeight;
    }

    public String getvWidth() {
        return vWidth;
    }

    /**
     * 用来判断是否是伪装状态.
     *
     * @return
     * boolean
     */
    public boolean isDisGuise() {
        // Only the exact value 1 counts; 0, 2 or any other guise value gives false.
        return guise == 1;
    }

    /**
     * 消息类型是否有效
     * @return true 符合条件
     */
    public boolean isPtypeCorrect() {
        // Accepts codes 1 through 9. PTYPE_SHORT_CLASS (10), 0 and every other value return false,
        // so a message with ptype 10 fails this check even though a constant exists for it.
        if (ptype == PTYPE_UPDATE || ptype == PTYPE_ACTIVITY || ptype == PTYPE_ATTENTION || ptype == PTYPE_BURST_VIDEO
                || ptype == PTYPE_LIVE || ptype == PTYPE_MULTI_VIDEO || ptype == PTYPE_SINGLE_VIDEO || ptype == PTYPE_ACTION
                || ptype == PTYPE_SOHUNEWS) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否需要静默消息（不显示通知栏）.
     *
     * @return
     * boolean
     */
    public boolean isSilentNotify() {
        // Any other displayType, including the default 0, means the message is not silent.
        return displayType == 1;
    }

    /**
     * 判断对象是否正常
     *
     * @return true 符合条件
     */
    public boolean isVideoCorrect() {
        // Only the first element is inspected: [null, v] is rejected while [v, null] passes. The
        // emptiness test runs first, so get(0) is not reached when CollectionUtils reports the
        // list empty.
        if (CollectionUtils.isEmpty(videos) || videos.get(0) == null) {
            return false;
        }
        return true;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBizMessageId(String bizMessageId) {
        this.bizMessageId = bizMessageId;
    }

    public void setChanneled(String channeled) {
        this.channeled = channeled;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGuise(int guise) {
        this.guise = guise;
    }

    public void setHor_high_pic(String hor_high_pic) {
        this.hor_high_pic = hor_high_pic;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /** 合作方信息.
     * @param partner
     */
    public void setPartner(int[] partner) {
        this.partner = partner;
    }

    public void setPlats(List<PushMessageDataPlat> plats) {
        this.plats = plats;
    }

    public void setPoid(int[] poid) {
        this.poid = poid;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideos(List<PushMessageDataVideo> videos) {
        this.videos = videos;
    }

    public void setvHeight(String vHeight) {
        this.vHeight = vHeight;
    }

    public void setvWidth(String vWidth) {
        this.vWidth = vWidth;
    }

    @Override
    public String toString() {
        // Prints only createTime, ptype, pushId, displayType, title, desc and bizMessageId; lists,
        // arrays and the other fields are left out, and null strings print as "null".
        return "PushMessageData [createTime=" + createTime + ", ptype=" + ptype + ", pushId=" + pushId + ", displayType=" + displayType + ", title="
                + title + ", desc=" + desc + ",bizMessageId=" + bizMessageId + "]";
    }
}
