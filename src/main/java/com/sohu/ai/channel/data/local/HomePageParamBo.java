/*
 * Carries the home page's launch parameters as a mutable bean that can be passed between Android
 * components inside a Parcel. Callers fill it through setters and read it through getters.
 * writeToParcel flattens every field in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. The vid, site and tab index
 * default to -1 until set, while strings start as null and flags as false.
 */
package com.sohu.ai.channel.data.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 首页启动参数
 */
public class HomePageParamBo implements Parcelable {
    private boolean isFromNewIntent;
    private String mBackUrlFromAction;
    private String mCallbackAction;
    private boolean mForceShowSplash;
    private boolean mIsInternalJump;
    private boolean mForceRefresh;
    private boolean mRefreshIfHasNewData;
    // vid/site.
    private long mExtraVidForAction = -1;
    private int mExtraSiteForAction = -1;
    /**
     * The -1 default keeps "no tab requested" distinct from index 0.
     */
    private int mTabIndex = -1;
    //打开外链 跳h5页面
    private String mWebBrowserUrl;
    private String isFromThirdSourceName;

    public String getBackUrlFromAction() {
        return mBackUrlFromAction;
    }

    public String getCallbackAction() {
        return mCallbackAction;
    }

    public int getExtraSiteForAction() {
        return mExtraSiteForAction;
    }

    public long getExtraVidForAction() {
        return mExtraVidForAction;
    }

    public String getIsFromThirdSourceName() {
        return isFromThirdSourceName;
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    public String getWebBrowserUrl() {
        return mWebBrowserUrl;
    }

    public boolean isForceRefresh() {
        return mForceRefresh;
    }

    public boolean isForceShowSplash() {
        return mForceShowSplash;
    }

    public boolean isFromNewIntent() {
        return isFromNewIntent;
    }

    public boolean isInternalJump() {
        return mIsInternalJump;
    }

    public boolean isRefreshIfHasNewData() {
        return mRefreshIfHasNewData;
    }

    public void setBackUrlFromAction(String backUrlFromAction) {
        mBackUrlFromAction = backUrlFromAction;
    }

    public void setCallbackAction(String callbackAction) {
        mCallbackAction = callbackAction;
    }

    public void setExtraSiteForAction(int extraSiteForAction) {
        mExtraSiteForAction = extraSiteForAction;
    }

    public void setExtraVidForAction(long extraVidForAction) {
        mExtraVidForAction = extraVidForAction;
    }

    public void setForceRefresh(boolean forceRefresh) {
        mForceRefresh = forceRefresh;
    }

    public void setForceShowSplash(boolean forceShowSplash) {
        mForceShowSplash = forceShowSplash;
    }

    public void setFromNewIntent(boolean fromNewIntent) {
        isFromNewIntent = fromNewIntent;
    }

    public void setInternalJump(boolean internalJump) {
        mIsInternalJump = internalJump;
    }

    public void setIsFromThirdSourceName(String isFromThirdSourceName) {
        this.isFromThirdSourceName = isFromThirdSourceName;
    }

    public void setRefreshIfHasNewData(boolean refreshIfHasNewData) {
        mRefreshIfHasNewData = refreshIfHasNewData;
    }

    public void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public void setWebBrowserUrl(String webBrowserUrl) {
        mWebBrowserUrl = webBrowserUrl;
    }

    public HomePageParamBo() {}

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset one prints as 'null'.
        return "HomePageParamBo{" + "isFromNewIntent=" + isFromNewIntent + ", mBackUrlFromAction='" + mBackUrlFromAction + '\'' + ", mCallbackAction='" + mCallbackAction + '\'' + ", mForceShowSplash=" + mForceShowSplash + ", mIsInternalJump=" + mIsInternalJump + ", mForceRefresh=" + mForceRefresh + ", mRefreshIfHasNewData=" + mRefreshIfHasNewData + ", mExtraVidForAction=" + mExtraVidForAction + ", mExtraSiteForAction=" + mExtraSiteForAction + ", mTabIndex=" + mTabIndex + ", mWebBrowserUrl='" + mWebBrowserUrl + '\'' + ", isFromThirdSourceName='" + isFromThirdSourceName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is stored as one byte, 1 or 0, and read back as "not 0". The write order here
        // (flag, two strings, four flags, long, two ints, two strings) must match the read order
        // in the Parcel constructor; a new field has to go into the same position in both methods.
        dest.writeByte(this.isFromNewIntent ? (byte) 1 : (byte) 0);
        dest.writeString(this.mBackUrlFromAction);
        dest.writeString(this.mCallbackAction);
        dest.writeByte(this.mForceShowSplash ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsInternalJump ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mForceRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mRefreshIfHasNewData ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mExtraVidForAction);
        dest.writeInt(this.mExtraSiteForAction);
        dest.writeInt(this.mTabIndex);
        dest.writeString(this.mWebBrowserUrl);
        dest.writeString(this.isFromThirdSourceName);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. If one read is out of place,
     * every later field is shifted; for example, the first bytes of the long vid would be read as
     * a flag.
     */
    protected HomePageParamBo(Parcel in) {
        this.isFromNewIntent = in.readByte() != 0;
        this.mBackUrlFromAction = in.readString();
        this.mCallbackAction = in.readString();
        this.mForceShowSplash = in.readByte() != 0;
        this.mIsInternalJump = in.readByte() != 0;
        this.mForceRefresh = in.readByte() != 0;
        this.mRefreshIfHasNewData = in.readByte() != 0;
        this.mExtraVidForAction = in.readLong();
        this.mExtraSiteForAction = in.readInt();
        this.mTabIndex = in.readInt();
        this.mWebBrowserUrl = in.readString();
        this.isFromThirdSourceName = in.readString();
    }

    /**
     * Parcelable needs a public static field named CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<HomePageParamBo> CREATOR = new Creator<HomePageParamBo>() {
        @Override
        public HomePageParamBo createFromParcel(Parcel source) {
            return new HomePageParamBo(source);
        }

        @Override
        public HomePageParamBo[] newArray(int size) {
            // The array starts out filled with nulls; the framework puts the elements in.
            return new HomePageParamBo[size];
        }
    };
}
