/*
 * Holds the data for one share: titles, description, links, picture URL, mini-program target,
 * local image and GIF paths, bitmaps and action strings. Callers fill it through setters and read
 * it through getters, and it can cross Android component boundaries as a Parcelable. The title,
 * description and picture getters clean values as they read them, cutting over-long text and
 * swapping a blank or GIF picture URL for a fixed fallback image URL. Serialization uses a
 * hand-kept field order that writeToParcel and the private Parcel constructor must share exactly.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.tools.PictureCropTools;

public class ShareModel implements Parcelable {

    private String picUrl;
    private String videoDesc;
    private String videoName;
    private String videoNameSina;
    private String videoHtml;
    private String videoHtmlSina;

    private boolean isNews = false;
    private String from;
    private int miniProgramType;
    private String miniProgramPath;
    private String miniProgramId;

    private String localImagePath;

    /**
     * The three bitmaps are kept in memory only and are never written to the parcel, so a copy
     * rebuilt through CREATOR has all of them null.
     */
    private Bitmap bitmap;//长图的bitmap
    private Bitmap bitmap_high;//高清的bitmap
    private Bitmap bitmapLocal;//长图的本地缓存bitmap

    /**
     * 分享类型，默认0
     */
    public int shareType = 0;
    /**
     *  是否支持单聊网页链接分享
     */
    private boolean supportChatWeb;

    /**
     * 分享到单聊时的行为
     */
    private String shareMsgAction;
    /**
     * 转发时的行为
     */
    private String forwardAction;

    // 分享来源页面，可能为null
    private String fromPage;
    // 这里是生成action时用的参数
    private String params4GenAction;

    // 分享的额外信息
    private Object extraInfo;

    //gif本地地址
    private String localGifPath;
    //GIF第一帧的本地地址
    private String localGifThumbPath;

    // C端双图分享图使用
    private String hor_image;

    //从图片扫描进入的标识
    private boolean isFromImageScan;

    /**
     * C端 图集分享大图的大小
     */
    private long imgFileSize;

    /**
     * 音频父专辑Id
     */
    private long shareParentChannelId;

    /**
     * Unlike the other booleans, this one is parcelled as a full int, and the reader uses readInt
     * to match.
     */
    private boolean needPreviewPhoto;

    private String activityID;//分享来源活动ID

    public String getActivityID() {
        return activityID;
    }

    public String getVideoDesc() {
        // The cut is written back into the field, so after one call the stored description stays
        // shortened and a later writeToParcel sends the cut text; e.g. a 1500-char value keeps
        // chars 0 to 1023.
        if (videoDesc != null && videoDesc.length() > 1024) {
            videoDesc = videoDesc.substring(0, 1024);
        }
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoName() {
        // Same write-back as getVideoDesc with a 512 limit: a 600-char name is stored and returned
        // as its first 512 chars until setVideoName replaces it.
        if (videoName != null && videoName.length() > 512) {
            videoName = videoName.substring(0, 512);
        }
        return videoName;
    }

    public String getPicUrl() {
        // A blank URL returns a fixed default image URL instead of the stored value, so this
        // getter yields a picture URL in that case as well.
        if(StringUtils.isBlank(picUrl)){
            return "http://images.example/2f2ee7fa37264a26846871f6bb061e28.png";
        }
        // A URL that PictureCropTools.checkIfGif accepts gets the same fallback; use
        // getPicUrlOriginal when the stored GIF URL itself is needed.
        if(PictureCropTools.checkIfGif(picUrl)){
            return "http://images.example/2f2ee7fa37264a26846871f6bb061e28.png";
        }
        return picUrl;
    }

    /**
     * Returns the stored URL as is, with no fallback, so it may be null, blank or a GIF.
     */
    public String getPicUrlOriginal() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoHtml(String videoHtml) {
        this.videoHtml = videoHtml;
    }

    public String getVideoHtml() {
        return videoHtml;
    }

    public void setVideoHtmlSina(String videoHtmlSina) {
        this.videoHtmlSina = videoHtmlSina;
    }

    public String getVideoHtmlSina() {
        return videoHtmlSina;
    }

    public void setVideoNameSina(String videoNameSina) {
        this.videoNameSina = videoNameSina;
    }

    public String getVideoNameSina() {
        return videoNameSina;
    }

    public void setNews(boolean news) {
        isNews = news;
    }

    public boolean isNews() {
        return isNews;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isSupportChatWeb() {
        return supportChatWeb;
    }

    public void setSupportChatWeb(boolean supportChatWeb) {
        this.supportChatWeb = supportChatWeb;
    }

    public Bitmap getBitmap_high() {
        return bitmap_high;
    }

    public void setBitmap_high(Bitmap bitmap_high) {
        this.bitmap_high = bitmap_high;
    }

    public Bitmap getBitmapLocal() {
        return bitmapLocal;
    }

    public void setBitmapLocal(Bitmap bitmapLocal) {
        this.bitmapLocal = bitmapLocal;
    }

    public String getShareMsgAction() {
        return shareMsgAction;
    }

    public void setShareMsgAction(String shareMsgAction) {
        this.shareMsgAction = shareMsgAction;
    }

    public String getForwardAction() {
        return forwardAction;
    }

    public void setForwardAction(String forwardAction) {
        this.forwardAction = forwardAction;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public String getParams4GenAction() {
        return params4GenAction;
    }

    public void setParams4GenAction(String params4GenAction) {
        this.params4GenAction = params4GenAction;
    }

    public String getLocalGifPath() {
        return localGifPath;
    }

    public void setLocalGifPath(String localGifPath) {
        this.localGifPath = localGifPath;
    }

    public String getLocalGifThumbPath() {
        return localGifThumbPath;
    }

    public void setLocalGifThumbPath(String localGifThumbPath) {
        this.localGifThumbPath = localGifThumbPath;
    }

    public String getHor_image() {
        return hor_image;
    }

    public void setHor_image(String hor_image) {
        this.hor_image = hor_image;
    }

    public boolean isFromImageScan() {
        return isFromImageScan;
    }

    public void setFromImageScan(boolean fromImageScan) {
        isFromImageScan = fromImageScan;
    }

    public long getImgFileSize() {
        return imgFileSize;
    }

    public void setImgFileSize(long imgFileSize) {
        this.imgFileSize = imgFileSize;
    }

    public long getShareParentChannelId() {
        return shareParentChannelId;
    }

    public void setShareParentChannelId(long shareParentChannelId) {
        this.shareParentChannelId = shareParentChannelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields not written here (videoHtmlSina, extraInfo, localGifPath, localGifThumbPath and the
     * bitmaps) come back null from CREATOR, so code that needs them after parcelling must supply
     * them again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: the Parcel constructor reads the same fields in the
        // same sequence and with the same primitive types. Adding, dropping or reordering a write
        // without the matching read shifts every later field.
        dest.writeString(this.picUrl);
        dest.writeString(this.videoDesc);
        dest.writeString(this.videoName);
        dest.writeString(this.videoNameSina);
        dest.writeString(this.videoHtml);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isNews ? (byte) 1 : (byte) 0);
        dest.writeString(this.from);
        dest.writeInt(this.miniProgramType);
        dest.writeString(this.miniProgramPath);
        dest.writeString(this.miniProgramId);
        dest.writeString(this.localImagePath);
        dest.writeInt(this.shareType);
        dest.writeByte(this.supportChatWeb ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareMsgAction);
        dest.writeString(this.forwardAction);
        dest.writeString(this.fromPage);
        dest.writeString(this.params4GenAction);
        dest.writeString(this.hor_image);
        dest.writeLong(this.imgFileSize);
        dest.writeLong(this.shareParentChannelId);
        // Written with writeInt, so it takes four bytes where the other flags take one; changing
        // it to writeByte also requires changing the readInt in the constructor.
        dest.writeInt(this.needPreviewPhoto ? 1 : 0);
        dest.writeString(this.activityID);
        dest.writeByte(this.isFromImageScan ? (byte) 1 : (byte) 0);
    }

    /**
     * Used with setters; every field starts at its Java default, and shareType starts at 0.
     */
    public ShareModel() {
    }

    /**
     * Mirror of writeToParcel; any nonzero byte or int read back for a flag becomes true.
     */
    private ShareModel(Parcel in) {
        this.picUrl = in.readString();
        this.videoDesc = in.readString();
        this.videoName = in.readString();
        this.videoNameSina = in.readString();
        this.videoHtml = in.readString();
        this.isNews = in.readByte() != 0;
        this.from = in.readString();
        this.miniProgramType = in.readInt();
        this.miniProgramPath = in.readString();
        this.miniProgramId = in.readString();
        this.localImagePath = in.readString();
        this.shareType = in.readInt();
        this.supportChatWeb = in.readByte() != 0;
        this.shareMsgAction = in.readString();
        this.forwardAction = in.readString();
        this.fromPage = in.readString();
        this.params4GenAction = in.readString();
        this.hor_image = in.readString();
        this.imgFileSize = in.readLong();
        this.shareParentChannelId = in.readLong();
        this.needPreviewPhoto = in.readInt() != 0;
        this.activityID = in.readString();
        this.isFromImageScan = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands the
     * parcel to the private constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel source) {
            return new ShareModel(source);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    public boolean isNeedPreviewPhoto() {
        return needPreviewPhoto;
    }

    public void setNeedPreviewPhoto(boolean needPreviewPhoto) {
        this.needPreviewPhoto = needPreviewPhoto;
    }
}
