/*
 * Holds eleven strings, covering names, an icon, button labels, URLs, an update text, a back tip
 * and biuldNum, plus an int id, and makes them Parcelable. writeToParcel writes the strings in
 * declaration order and the id last, and the protected Parcel constructor reads them back in that
 * same order; CREATOR calls that constructor.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TestIn implements Parcelable {
    private String updateInfo;

    private String cancelButton;

    private String subName;

    private String icon;

    private String actionUrl;

    private String joinButton;

    private String mainName;

    private String biuldNum;

    private String backTip;

    private String detailButton;

    private String detailUrl;

    private int id;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBackTip() {
        return backTip;
    }

    public String getBiuldNum() {
        return biuldNum;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getDetailButton() {
        return detailButton;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getJoinButton() {
        return joinButton;
    }

    public String getMainName() {
        return mainName;
    }

    public String getSubName() {
        return subName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBackTip(String backTip) {
        this.backTip = backTip;
    }

    public void setBiuldNum(String biuldNum) {
        this.biuldNum = biuldNum;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setDetailButton(String detailButton) {
        this.detailButton = detailButton;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinButton(String joinButton) {
        this.joinButton = joinButton;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public int describeContents() {
        // 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay identical to the reads in TestIn(Parcel); Parcel keeps no field names,
        // so a change on one side alone hands every later field the wrong value.
        dest.writeString(this.updateInfo);
        dest.writeString(this.cancelButton);
        dest.writeString(this.subName);
        dest.writeString(this.icon);
        dest.writeString(this.actionUrl);
        dest.writeString(this.joinButton);
        dest.writeString(this.mainName);
        dest.writeString(this.biuldNum);
        dest.writeString(this.backTip);
        dest.writeString(this.detailButton);
        dest.writeString(this.detailUrl);
        // The int id goes after all eleven strings, and the constructor reads it last as well.
        dest.writeInt(this.id);
    }

    /**
     * Leaves every string null and id 0 until the setters run.
     */
    public TestIn() {
    }

    protected TestIn(Parcel in) {
        // Reads each value back in the same order writeToParcel wrote it, one readString per
        // string field and readInt for id.
        this.updateInfo = in.readString();
        this.cancelButton = in.readString();
        this.subName = in.readString();
        this.icon = in.readString();
        this.actionUrl = in.readString();
        this.joinButton = in.readString();
        this.mainName = in.readString();
        this.biuldNum = in.readString();
        this.backTip = in.readString();
        this.detailButton = in.readString();
        this.detailUrl = in.readString();
        this.id = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TestIn> CREATOR = new Parcelable.Creator<TestIn>() {
        @Override
        public TestIn createFromParcel(Parcel source) {
            return new TestIn(source);
        }

        @Override
        public TestIn[] newArray(int size) {
            // Only allocates; every slot stays null.
            return new TestIn[size];
        }
    };
}
