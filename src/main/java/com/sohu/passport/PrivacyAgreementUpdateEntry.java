/*
 * Parcelable holder of a privacy update's version, text and bold spans. A null span list is
 * written as an empty one, so after a round trip through a Parcel getBoldIndexs returns an empty
 * list rather than null.
 */
package com.sohu.passport;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私协议更新：版本号（与本地保存的比较）、弹窗文本和加粗区间。
 * Comes from the startup config (JSON) and is stored in MMKV as a Parcelable.
 */
public class PrivacyAgreementUpdateEntry implements Parcelable {
    private long version;
    private String text;
    private List<PrivacyAgreementUpdateBoldPos> boldIndexs;

    public PrivacyAgreementUpdateEntry() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: version, text, then the span list
     * through the span type's CREATOR.
     */
    protected PrivacyAgreementUpdateEntry(Parcel in) {
        version = in.readLong();
        // readString returns null when writeString was given a null text, so text can still be
        // null after a round trip.
        text = in.readString();
        boldIndexs = in.createTypedArrayList(PrivacyAgreementUpdateBoldPos.CREATOR);
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PrivacyAgreementUpdateBoldPos> getBoldIndexs() {
        return boldIndexs;
    }

    public void setBoldIndexs(List<PrivacyAgreementUpdateBoldPos> boldIndexs) {
        this.boldIndexs = boldIndexs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(version);
        dest.writeString(text);
        // A null list is replaced by an empty one here, so the reader always finds a list length
        // and rebuilds a non-null list.
        dest.writeTypedList(boldIndexs == null ? new ArrayList<PrivacyAgreementUpdateBoldPos>() : boldIndexs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrivacyAgreementUpdateEntry> CREATOR = new Creator<PrivacyAgreementUpdateEntry>() {
        @Override
        public PrivacyAgreementUpdateEntry createFromParcel(Parcel in) {
            return new PrivacyAgreementUpdateEntry(in);
        }

        @Override
        public PrivacyAgreementUpdateEntry[] newArray(int size) {
            return new PrivacyAgreementUpdateEntry[size];
        }
    };

    @Override
    public String toString() {
        return "PrivacyAgreementUpdateEntry{version=" + version + ", text='" + text + '\'' + ", boldIndexs=" + boldIndexs + '}';
    }
}
