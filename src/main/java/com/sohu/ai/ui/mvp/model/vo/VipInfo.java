/*
 * Holds a user's VIP data: an expiry value kept as a long, a fee type, a sign status and an icon
 * string. It is sent as a Parcelable. writeToParcel and the protected constructor agree on one
 * order of long, int, string, int, which differs from the order the fields are declared in.
 */
package com.sohu.ai.ui.mvp.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class VipInfo implements Parcelable {
    /**
     * Android uses this to rebuild a VipInfo from a parcel, handing each call to the protected
     * constructor.
     */
    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel in) {
            return new VipInfo(in);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };

    /**
     * Stored and parceled as a long; nothing here converts it or compares it with a clock.
     */
    private long vipexpire;
    private int vipfeetype;
    private int vipWxSignStatus;//观察号签约状态
    private String vipicon;

    /**
     * @return the vipexpire
     */
    public long getVipexpire() {
        return vipexpire;
    }

    /**
     * @param vipexpire the vipexpire to set
     */
    public void setVipexpire(long vipexpire) {
        this.vipexpire = vipexpire;
    }

    /**
     * @return the vipfeetype
     */
    public int getVipfeetype() {
        return vipfeetype;
    }

    /**
     * @param vipfeetype the vipfeetype to set
     */
    public void setVipfeetype(int vipfeetype) {
        this.vipfeetype = vipfeetype;
    }

    /**
     * @return the vipicon
     */
    public String getVipicon() {
        return vipicon;
    }

    /**
     * @param vipicon the vipicon to set
     */
    public void setVipicon(String vipicon) {
        this.vipicon = vipicon;
    }

    /**
     * @return the vipWxSignStatus
     */
    public int getVipWxSignStatus() {
        return vipWxSignStatus;
    }

    /**
     * @param vipWxSignStatus the vipWxSignStatus to set
     */
    public void setVipWxSignStatus(int vipWxSignStatus) {
        this.vipWxSignStatus = vipWxSignStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default: zero for the numbers and null for the icon.
     */
    public VipInfo() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // vipicon goes before vipWxSignStatus here even though it is declared after it; the
        // reading constructor uses this same order.
        dest.writeLong(vipexpire);
        dest.writeInt(vipfeetype);
        dest.writeString(vipicon);
        dest.writeInt(vipWxSignStatus);
    }

    /**
     * Reads long, int, string, int in write order; reading these in declaration order would put
     * the icon bytes into the sign-status int.
     */
    protected VipInfo(Parcel in) {
        vipexpire = in.readLong();
        vipfeetype = in.readInt();
        vipicon = in.readString();
        vipWxSignStatus = in.readInt();
    }
}
