/*
 * Pairs a version string with the local path of its downloaded APK, and can be passed between
 * Android components as a Parcel.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionDownloadInfo implements Parcelable {
    private String latestver;

    private String apkPath;

    /**
     * Leaves both fields null until the setters run.
     */
    public VersionDownloadInfo() {
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getLatestver() {
        return latestver;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    @Override
    public String toString() {
        return "VersionDownloadInfo{" +
                "latestver='" + latestver + '\'' +
                ", apkPath='" + apkPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes latestver then apkPath; the Parcel constructor must read them in this same order or
     * the two strings swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latestver);
        dest.writeString(this.apkPath);
    }

    public VersionDownloadInfo(String latestver, String apkPath) {
        this.latestver = latestver;
        this.apkPath = apkPath;
    }

    protected VersionDownloadInfo(Parcel in) {
        this.latestver = in.readString();
        this.apkPath = in.readString();
    }

    /**
     * Lets Android recreate instances from a Parcel by delegating to the protected constructor.
     */
    public static final Parcelable.Creator<VersionDownloadInfo> CREATOR = new Parcelable.Creator<VersionDownloadInfo>() {
        @Override
        public VersionDownloadInfo createFromParcel(Parcel source) {
            return new VersionDownloadInfo(source);
        }

        @Override
        public VersionDownloadInfo[] newArray(int size) {
            return new VersionDownloadInfo[size];
        }
    };
}
