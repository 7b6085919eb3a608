/*
 * Records a version string with the time a prompt about it was last shown, and can be passed
 * between Android components as a Parcel.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionPromptInfo implements Parcelable {
    private String latestver;

    /**
     * Stays 0 after the no-arg constructor until setLastPromptTime or the two-argument constructor
     * sets it.
     */
    private long lastPromptTime;

    public VersionPromptInfo() {
    }

    public long getLastPromptTime() {
        return lastPromptTime;
    }

    public String getLatestver() {
        return latestver;
    }

    public void setLastPromptTime(long lastPromptTime) {
        this.lastPromptTime = lastPromptTime;
    }

    public void setLatestver(String latestver) {
        this.latestver = latestver;
    }

    @Override
    public String toString() {
        return "VersionPromptInfo{" +
                "latestver='" + latestver + '\'' +
                ", lastPromptTime=" + lastPromptTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string then the long; the Parcel constructor reads them in the same order, so
     * both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latestver);
        dest.writeLong(this.lastPromptTime);
    }

    public VersionPromptInfo(String latestver, long lastPromptTime){
        this.latestver = latestver;
        this.lastPromptTime = lastPromptTime;
    }

    protected VersionPromptInfo(Parcel in) {
        this.latestver = in.readString();
        this.lastPromptTime = in.readLong();
    }

    /**
     * Used by Android to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<VersionPromptInfo> CREATOR = new Parcelable.Creator<VersionPromptInfo>() {
        @Override
        public VersionPromptInfo createFromParcel(Parcel source) {
            return new VersionPromptInfo(source);
        }

        @Override
        public VersionPromptInfo[] newArray(int size) {
            return new VersionPromptInfo[size];
        }
    };
}
