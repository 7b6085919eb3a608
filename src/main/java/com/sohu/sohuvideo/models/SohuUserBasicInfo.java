/*
 * Carries a user's media level, uid, media flag, passport and starId, filled from JSON or rebuilt
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, since Parcel data carries no field names. CREATOR is the entry point the
 * platform uses to rebuild instances and arrays.
 */
package com.sohu.sohuvideo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户基本信息
 */
public class SohuUserBasicInfo implements Parcelable {

    /**
     * Maps the JSON key "medialevel" (and "ismedia" below) onto camel-case fields for fastjson;
     * the other fields carry no annotation.
     */
    @JSONField(name = "medialevel")
    private int mediaLevel;
    private String uid;
    @JSONField(name = "ismedia")
    private boolean isMedia;
    private String passport;
    private int starId;

    /**
     * Reads starId, mediaLevel, uid, a byte for isMedia (any non-zero value is true) and passport,
     * exactly matching writeToParcel's order. Reordering only one side shifts every later value.
     */
    protected SohuUserBasicInfo(Parcel in) {
        starId = in.readInt();
        mediaLevel = in.readInt();
        uid = in.readString();
        isMedia = in.readByte() != 0;
        passport = in.readString();
    }

    public SohuUserBasicInfo() {
    }

    public int getMediaLevel() {
        return mediaLevel;
    }

    public String getPassport() {
        return passport;
    }

    public int getStarId() {
        return starId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isIsMedia() {
        return isMedia;
    }

    public void setIsMedia(boolean isMedia) {
        this.isMedia = isMedia;
    }

    public void setMediaLevel(int mediaLevel) {
        this.mediaLevel = mediaLevel;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setStarId(int starId) {
        this.starId = starId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "SohuUserBasicInfo{" +
                "starId=" + starId +
                ", mediaLevel=" + mediaLevel +
                ", uid='" + uid + '\'' +
                ", isMedia=" + isMedia +
                ", passport='" + passport + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(starId);
        dest.writeInt(mediaLevel);
        dest.writeString(uid);
        // Written as byte 1 or 0 and turned back into a boolean with != 0 in the Parcel
        // constructor.
        dest.writeByte((byte) (isMedia ? 1 : 0));
        dest.writeString(passport);
    }

    public static final Parcelable.Creator<SohuUserBasicInfo> CREATOR = new Parcelable.Creator<SohuUserBasicInfo>() {
        @Override
        public SohuUserBasicInfo createFromParcel(Parcel in) {
            return new SohuUserBasicInfo(in);
        }

        @Override
        public SohuUserBasicInfo[] newArray(int size) {
            return new SohuUserBasicInfo[size];
        }
    };
}
