/*
 * Describes a user's media account: category id and name, a media level, a title, nested icons and
 * a celebrity value. BasicUserInfoModel holds it and writes it into its own parcel. Its
 * writeToParcel and protected constructor pass the same six fields in one fixed order, with the
 * MediaIcon object nested in the middle.
 */
package com.sohu.ai.ui.mvp.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体信息
 */
public class MediaInfo implements Parcelable {

    /**
     * Android calls this when it reads a MediaInfo nested in another parcel, as BasicUserInfoModel
     * does.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    /**
     * Leaves medialevel at -1 and celebrity at 0 from their initializers, with other fields at
     * Java defaults.
     */
    public MediaInfo() {
        super();
    }

    /**
     * 栏目ID
     */
    private int cateId;
    /**
     * 栏目名称
     */
    private String cateName;
    /**
     * 出版号等级
     */
    private int medialevel = -1;
    /**
     * 媒体名称
     */
    private String mediatitle;

    /**
     * 媒体图标
     */
    private MediaIcon mediaIcons;

    /**
     * @return the cateId
     */
    public int getCateId() {
        return cateId;
    }

    /**
     * @param cateId the cateId to set
     */
    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * @return the cateName
     */
    public String getCateName() {
        return cateName;
    }

    /**
     * @param cateName the cateName to set
     */
    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * @return the medialevel
     */
    public int getMedialevel() {
        return medialevel;
    }

    /**
     * @param medialevel the medialevel to set
     */
    public void setMedialevel(int medialevel) {
        this.medialevel = medialevel;
    }

    /**
     * @return the mediatitle
     */
    public String getMediatitle() {
        return mediatitle;
    }

    /**
     * @param mediatitle the mediatitle to set
     */
    public void setMediatitle(String mediatitle) {
        this.mediatitle = mediatitle;
    }

    /**
     * @return the mediaIcons
     */
    public MediaIcon getMediaIcons() {
        return mediaIcons;
    }

    /**
     * @param mediaIcons the mediaIcons to set
     */
    public void setMediaIcons(MediaIcon mediaIcons) {
        this.mediaIcons = mediaIcons;
    }


    /**
     * This celebrity is the media account's own value and is separate from BasicUserInfoModel's
     * field of the same name.
     */
    public int getCelebrity() {
        return celebrity;
    }

    public void setCelebrity(int celebrity) {
        this.celebrity = celebrity;
    }

    /**
     * 是否是加v的，2是，0和1不
     */
    private int celebrity = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the format: int, string, int, string, nested parcelable, int; the
        // Parcel constructor must read the same types in this same order.
        dest.writeInt(cateId);
        dest.writeString(cateName);
        dest.writeInt(medialevel);
        dest.writeString(mediatitle);
        // The nested icons are written through MediaIcon's own writeToParcel with the same flags.
        dest.writeParcelable(mediaIcons, flags);
        dest.writeInt(celebrity);
    }

    /**
     * Rebuilds from a parcel in write order; the -1 initial value of medialevel is replaced by
     * whatever was written.
     */
    protected MediaInfo(Parcel in) {
        cateId = in.readInt();
        cateName = in.readString();
        medialevel = in.readInt();
        mediatitle = in.readString();
        // MediaIcon's class loader lets Parcel find that class's CREATOR.
        mediaIcons = in.readParcelable(MediaIcon.class.getClassLoader());
        celebrity = in.readInt();
    }
}
