/*
 * Parcelable badge description: display text, a type code, a text color, a gradient's start and
 * end colors, a list of texts and a mainControl int. equals and hashCode compare only text, the
 * three color strings and mainControl, leaving out type and textList, so two marks that differ
 * only in those count as equal. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CornerMark implements android.os.Parcelable {

    public static final int TYPE_VIP = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_TRAILER = 3;// 预告片
    public static final int TYPE_PREMATURE_PLAY = 4;

    public static final int TYPE_PLAYLIST = 100;
    public static final int TYPE_SHORTVIDEO = 101;///短视频角标

    private String text;
    private int type;
    private String textColor;// 文字颜色
    private String backgroundColorStart;// 渐变的起始颜色
    private String backgroundColorEnd;// 渐变的最终颜色

    private List<String> textList;
    private int mainControl;

    public CornerMark() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Comparing getClass rather than using instanceof means a subclass instance never equals a
     * plain CornerMark.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        CornerMark other = (CornerMark) obj;
        // Each string field is compared null-safely: two nulls match, while a null and a non-null
        // value do not.
        if (text == null) {
            if (other.text != null)
                return false;
        } else {
            if (!text.equals(other.text))
                return false;
        }
        if (textColor == null) {
            if (other.textColor != null)
                return false;
        } else {
            if (!textColor.equals(other.textColor))
                return false;
        }
        if (backgroundColorStart == null) {
            if (other.backgroundColorStart != null)
                return false;
        } else {
            if (!backgroundColorStart.equals(other.backgroundColorStart))
                return false;

        }
        if (backgroundColorEnd == null) {
            if (other.backgroundColorEnd != null)
                return false;
        } else {
            if (!backgroundColorEnd.equals(other.backgroundColorEnd))
                return false;
        }

        if (mainControl != other.mainControl)
            return false;

        return true;
    }

    /**
     * Combines the same five fields as equals using a multiplier of 31, so equal marks always hash
     * equally; for example, all strings null and mainControl 0 gives 31^5 = 28629151.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (text == null ? 0 : text.hashCode());
        result = 31 * result + (textColor == null ? 0 : textColor.hashCode());
        result = 31 * result + (backgroundColorStart == null ? 0 : backgroundColorStart.hashCode());
        result = 31 * result + (backgroundColorEnd == null ? 0 : backgroundColorEnd.hashCode());
        result = 31 * result + mainControl;
        return result;
    }

    public String getBackgroundColorEnd() {
        return backgroundColorEnd;
    }

    public String getBackgroundColorStart() {
        return backgroundColorStart;
    }

    public int getMainControl() {
        return mainControl;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public List<String> getTextList() {
        return textList;
    }

    public int getType() {
        return type;
    }

    public void setBackgroundColorEnd(String backgroundColorEnd) {
        this.backgroundColorEnd = backgroundColorEnd;
    }

    public void setBackgroundColorStart(String backgroundColorStart) {
        this.backgroundColorStart = backgroundColorStart;
    }

    public void setMainControl(int mainControl) {
        this.mainControl = mainControl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes the fields in this order: text, type, textColor, the two background colors, textList,
     * mainControl. The Parcel constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(type);
        dest.writeString(textColor);
        dest.writeString(backgroundColorStart);
        dest.writeString(backgroundColorEnd);
        // writeList records each element with its type so that readList can rebuild it, and a null
        // list is written as a null marker.
        dest.writeList(textList);
        dest.writeInt(mainControl);
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays from
     * a Parcel.
     */
    public static final android.os.Parcelable.Creator<CornerMark> CREATOR = new android.os.Parcelable.Creator<CornerMark>() {

        @Override
        public CornerMark createFromParcel(Parcel source) {
            return new CornerMark(source);
        }

        @Override
        public CornerMark[] newArray(int size) {
            return new CornerMark[size];
        }
    };

    public CornerMark(Parcel in) {
        this.text = in.readString();
        this.type = in.readInt();
        this.textColor = in.readString();
        this.backgroundColorStart = in.readString();
        this.backgroundColorEnd = in.readString();
        // A fresh list is created before readList fills it, so an unparcelled mark always has a
        // non-null textList, and that list is empty when the sender's list was null.
        this.textList = new ArrayList<String>();
        in.readList(this.textList, String.class.getClassLoader());
        this.mainControl = in.readInt();
    }

}
