/*
 * Parcelable value for one bold span; the no-argument constructor leaves start and length at 0,
 * and CREATOR rebuilds an instance from a Parcel.
 */
package com.sohu.passport;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 隐私协议更新文本中的一段加粗：起始下标和长度。
 */
public class PrivacyAgreementUpdateBoldPos implements Parcelable {
    private int start;
    private int length;

    public PrivacyAgreementUpdateBoldPos() {
    }

    /**
     * Reads start, then length, the same order writeToParcel writes them; changing one order
     * without the other swaps the two values.
     */
    protected PrivacyAgreementUpdateBoldPos(Parcel in) {
        start = in.readInt();
        length = in.readInt();
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(length);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so 0 is returned.
        return 0;
    }

    public static final Creator<PrivacyAgreementUpdateBoldPos> CREATOR = new Creator<PrivacyAgreementUpdateBoldPos>() {
        @Override
        public PrivacyAgreementUpdateBoldPos createFromParcel(Parcel in) {
            return new PrivacyAgreementUpdateBoldPos(in);
        }

        @Override
        public PrivacyAgreementUpdateBoldPos[] newArray(int size) {
            return new PrivacyAgreementUpdateBoldPos[size];
        }
    };

    @Override
    public String toString() {
        return "PrivacyAgreementUpdateBoldPos{start=" + start + ", length=" + length + '}';
    }
}
