/*
 * Holds an update-check result: target version string, download links, a force-or-optional flag, a
 * tip text and push origin. It is carried either by Java serialization or as a Parcel, so
 * writeToParcel and the Parcel constructor must list fields in the same order. isDataCorrect vets
 * a received instance, and the comparison methods pack dotted version strings into one integer so
 * they compare numerically.
 */
package com.sohu.ai.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.io.Serializable;

public class Version implements Serializable, Parcelable {
    private static final long serialVersionUID = -5268717433836207346L;


    /**
     * Values for upgrade; only UPDATE_OPTIONAL and UPDATE_FORCE pass isDataCorrect, so NO_UPDATE
     * is rejected there.
     */
    public static final int NO_UPDATE = 0;

    public static final int UPDATE_OPTIONAL = 1;

    public static final int UPDATE_FORCE = 2;

    public static final int UPGRADE_MANUAL = 0;

    public static final int UPGRADE_AUTO = 1;


    /**
     * Rebuilds instances through the protected Parcel constructor, which reads fields in
     * writeToParcel's order.
     */
    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel source) {
            return new Version(source);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    private String latestver; // 版本号：x.x.x
    private String updateurl; //最新版本的下载链接
    private String updateurl64; //最新版本的下载链接
    /**
     * Boxed so an absent value stays null; the Parcel code writes a presence byte for it.
     */
    private Integer upgrade; //1（可选更新）或者2（强制更新）
    private String updatetip; //升级提示语
    private boolean isFromPush;
    private long pushId;

    public Version() {
    }

    /**
     * True only when latestver, updateurl and updatetip are non-empty and upgrade is 1 or 2;
     * updateurl64 and the push fields are not checked. The null test must come first, since
     * comparing a null Integer with an int would throw.
     */
    public boolean isDataCorrect() {
        if (TextUtils.isEmpty(this.latestver) ||
                TextUtils.isEmpty(this.updateurl) ||
                TextUtils.isEmpty(this.updatetip)) {
            return false;
        }
        if (upgrade == null || (upgrade != UPDATE_FORCE && upgrade != UPDATE_OPTIONAL)) {
            return false;
        }
        return true;
    }


    public String getLatestver() {
        return latestver;
    }

    public long getPushId() {
        return pushId;
    }

    public String getUpdatetip() {
        return updatetip;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getUpdateurl64() {
        return updateurl64;
    }

    public Integer getUpgrade() {
        return upgrade;
    }

    public boolean isFromPush() {
        return isFromPush;
    }

    public void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }


    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public void setUpdatetip(String updatetip) {
        this.updatetip = updatetip;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setUpdateurl64(String updateurl64) {
        this.updateurl64 = updateurl64;
    }

    public void setUpgrade(Integer upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * 把字符串转成可比大小的整型
     */
    private int parseStringVersion(String strVersion) {
        // Blank input yields 0, which the comparison methods treat as no usable version.
        if (StringUtils.isBlank(strVersion)) {
            return 0;
        }
        int major = 0;
        int minor = 0;
        int revision = 0;
        // Only two- or three-part strings are read; a string with no dot or with four or more
        // parts leaves every part at 0.
        if (strVersion.contains(".")) {
            String[] splitArr = strVersion.split("\\.");
            if (splitArr.length == 2) {
                major = StringUtils.parseIntOrZero(splitArr[0]);
                minor = StringUtils.parseIntOrZero(splitArr[1]);
            } else if (splitArr.length == 3) {
                major = StringUtils.parseIntOrZero(splitArr[0]);
                minor = StringUtils.parseIntOrZero(splitArr[1]);
                revision = StringUtils.parseIntOrZero(splitArr[2]);
            }
        }
        // Minor and revision are padded to three digits so numeric order follows version order:
        // 6.10.2 becomes 6010002, above 6.9.30 at 6009030, and "6.10" gives 6010000.
        return StringUtils.parseIntOrZero(String.format("%d%03d%03d", major, minor, revision));
    }

    /**
     * 比较是否高于参数版本
     */
    public boolean isHigherVersion(Version version) {
        if (StringUtils.isBlank(latestver)) {
            return false;
        }
        int myVer = parseStringVersion(latestver);
        int targetVer = parseStringVersion(version.getLatestver());
        // True only when this packed version is strictly greater than a positive target, so a
        // blank or unpacked target gives false; 7.2 (7002000) against 7.1.9 (7001009) is true. The
        // argument must not be null, as getLatestver is called on it.
        if (targetVer > 0 && targetVer < myVer) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较是否和参数版本一致
     */
    public boolean isSameVersion(Version version) {
        if (StringUtils.isBlank(latestver)) {
            return false;
        }
        int myVer = parseStringVersion(latestver);
        int targetVer = parseStringVersion(version.getLatestver());
        // Equal packed values match, so "7.2" and "7.2.0" both give 7002000 and count as the same;
        // a zero target never matches.
        if (targetVer > 0 && targetVer == myVer) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the packed latestver with the running app's version code, which the manifest packs
     * the same way (1.0.0 is 1000000).
     */
    public boolean isHigherVersionThanRunning(Context context) {
        if (StringUtils.isBlank(latestver)) {
            return false;
        }
        int myVer = parseStringVersion(latestver);
        // Compares with the installed app's version code rather than another instance; a
        // non-positive code makes the result false.
        int targetVer = DeviceConstants.getRealAppVersionCode(context);
        if (targetVer > 0 && targetVer < myVer) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Version{" +
                "latestver='" + latestver + '\'' +
                ", updateurl='" + updateurl + '\'' +
                ", updateurl64='" + updateurl64 + '\'' +
                ", upgrade=" + upgrade +
                ", updatetip='" + updatetip + '\'' +
                ", isFromPush=" + isFromPush +
                ", pushId=" + pushId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latestver);
        dest.writeString(this.updateurl);
        dest.writeString(this.updateurl64);
        // A marker byte precedes upgrade so null survives the round trip: 0 means null, 1 means an
        // int follows.
        if (this.upgrade == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.upgrade);
        }
        dest.writeString(this.updatetip);
        dest.writeByte(this.isFromPush ? (byte) 1 : (byte) 0);
        dest.writeLong(this.pushId);
    }

    /**
     * Reads in exactly writeToParcel's order; reordering either side shifts every later field.
     */
    protected Version(Parcel in) {
        this.latestver = in.readString();
        this.updateurl = in.readString();
        this.updateurl64 = in.readString();
        if (in.readByte() == 0) {
            this.upgrade = null;
        } else {
            this.upgrade = in.readInt();
        }
        this.updatetip = in.readString();
        this.isFromPush = in.readByte() != 0;
        this.pushId = in.readLong();
    }
}
