/*
 * Holds up to four icon strings that fastjson fills from the JSON keys "01", "02", "04" and "20".
 * The object is sent between Android components as a Parcelable, and MediaInfo nests it for each
 * user's media data. The parcel writes the four strings in a fixed order that the protected
 * constructor reads back in the same order.
 */
package com.sohu.ai.ui.mvp.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class MediaIcon implements Parcelable {


    /**
     * Android uses this to rebuild icons from a parcel, for example when MediaInfo reads its
     * nested mediaIcons.
     */
    public static final Creator<MediaIcon> CREATOR = new Creator<MediaIcon>() {
        @Override
        public MediaIcon createFromParcel(Parcel in) {
            return new MediaIcon(in);
        }

        @Override
        public MediaIcon[] newArray(int size) {
            return new MediaIcon[size];
        }
    };

    /**
     * The JSON key differs from the Java field name, so the annotation, not the field name,
     * controls which JSON value lands here; renaming the field is safe while the annotation stays.
     */
    @JSONField(name = "01")
    private String icon01;
    @JSONField(name = "02")
    private String icon02;
    @JSONField(name = "04")
    private String icon04;
    @JSONField(name = "20")
    private String icon20;

    /**
     * Gives fastjson and other callers an empty instance to fill through the setters.
     */
    public MediaIcon() {
    }

    /**
     * @return the icon01
     */
    public String getIcon01() {
        return icon01;
    }

    /**
     * @param icon01 the icon01 to set
     */
    public void setIcon01(String icon01) {
        this.icon01 = icon01;
    }

    /**
     * @return the icon02
     */
    public String getIcon02() {
        return icon02;
    }

    /**
     * @param icon02 the icon02 to set
     */
    public void setIcon02(String icon02) {
        this.icon02 = icon02;
    }

    /**
     * @return the icon04
     */
    public String getIcon04() {
        return icon04;
    }

    /**
     * @param icon04 the icon04 to set
     */
    public void setIcon04(String icon04) {
        this.icon04 = icon04;
    }

    /**
     * @return the icon20
     */
    public String getIcon20() {
        return icon20;
    }

    /**
     * @param icon20 the icon20 to set
     */
    public void setIcon20(String icon20) {
        this.icon20 = icon20;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // icon20 goes first even though it is declared last; the constructor reads icon20 first
        // too, and the two orders must stay equal.
        dest.writeString(icon20);
        dest.writeString(icon01);
        dest.writeString(icon02);
        dest.writeString(icon04);
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them, so each value returns to its
     * own field.
     */
    protected MediaIcon(Parcel in) {
        icon20 = in.readString();
        icon01 = in.readString();
        icon02 = in.readString();
        icon04 = in.readString();
    }
}
