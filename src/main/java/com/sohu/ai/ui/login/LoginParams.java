/*
 * Carries the settings of one login flow between screens: its style, where it was entered from,
 * the chosen and last-used providers, the scene, the mobile-binding flags and an Intent to launch
 * afterwards. An instance is either shared by reference or packed into a Bundle or Intent under
 * "CommonData" and rebuilt from the Parcel. The Parcel stores each enum as its ordinal (-1 for
 * null) and each boolean as one byte, so writes and reads must stay in the same order.
 * getLoginEntrance yields the entry number from loginFrom, or from a raw number kept when no
 * LoginFrom matched, and clone copies the fields into a new instance.
 */
package com.sohu.ai.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.enums.LoginStyle;

/**
 * 公共数据模型<br></>
 * 1)数据引用传递<br></>
 * 2)Activity间传递<br></>
 */
public class LoginParams implements Parcelable, Cloneable {

    public LoginStyle loginStyle;

    /**
     * Main source of getLoginEntrance's result unless it is null or UNKNOW.
     */
    public LoginActivity.LoginFrom loginFrom;

    /**
     * 用户指定授权登录的登录方式
     */
    public LoginProvider loginProvider;

    public LoginProvider lastLoginProvider;

    public LoginScene loginScene;

    public String hashcode;

    public LoginProvider lastShowedLoginProvider;

    public boolean requireBindCreMobile; // 展示绑定手机的验证码弹窗的参数：是否强制绑定手机
    public boolean requireBindMobile; // 展示绑定手机的验证码弹窗的参数：本次登录是否需要验证手机
    public boolean skipBindMobileProtocolCheck; // 展示绑定手机的验证码弹窗的参数：绑定手机时跳过用户协议确认

    public Intent nextIntent;
    public String callbackAction;
    /**
     * Neither written to the parcel nor copied by clone, so an unparceled or cloned instance
     * starts with false.
     */
    public boolean hasShowedBindConfirmDialog = false;

    private int extraLoginEntrance; // 若能够匹配到LoginFrom，则此字段无效，使用LoginFrom的index值即可
    // 渠道号参数
    public String channeled;

    public boolean isBottomShowOversea = false;

    public boolean skipQuickPhone;

    public LoginParams(LoginStyle style, LoginActivity.LoginFrom from) {
        this.loginStyle = style;
        this.loginFrom = from;
    }

    public LoginParams(LoginStyle style, LoginActivity.LoginFrom from, String hashcode) {
        this.loginStyle = style;
        this.loginFrom = from;
        this.hashcode = hashcode;
    }

    public LoginParams(LoginStyle style, LoginActivity.LoginFrom from, Intent intent) {
        this.loginStyle = style;
        this.loginFrom = from;
        this.nextIntent = intent;
    }

    public LoginParams(LoginStyle style, LoginActivity.LoginFrom from, Intent intent, boolean requireBindMobile) {
        this.loginStyle = style;
        this.loginFrom = from;
        this.nextIntent = intent;
        this.requireBindMobile = requireBindMobile;
    }

    /**
     * The int argument is not used, so this builds the same state as the two-argument constructor.
     */
    public LoginParams(LoginStyle style, LoginActivity.LoginFrom from, int ignored) {
        this.loginStyle = style;
        this.loginFrom = from;
    }

    /**
     * Maps the number to a LoginFrom, and only when none matches (null or UNKNOW) keeps a non-zero
     * number in extraLoginEntrance, so getLoginEntrance can still return it.
     */
    public LoginParams(LoginStyle style, int loginEntrance) {
        LoginActivity.LoginFrom from = LoginActivity.LoginFrom.getLoginFrom(loginEntrance);
        this.loginStyle = style;
        this.loginFrom = from;
        if (from == null || from == LoginActivity.LoginFrom.UNKNOW) {
            if (loginEntrance != 0) {
                this.extraLoginEntrance = loginEntrance;
            }
        }
    }

    /**
     * Stores this object under "CommonData", and the receiving side must read it with that same
     * key. A null bundle is returned as null and nothing is stored.
     */
    public Bundle buildBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.putParcelable("CommonData", this);
        }
        return bundle;
    }

    /**
     * Same key as buildBundle; a null intent comes back null and untouched.
     */
    public Intent buildIntentExtra(Intent intent) {
        if (intent != null) {
            intent.putExtra("CommonData", this);
        }
        return intent;
    }

    /**
     * Example: with loginFrom null and extraLoginEntrance 37 this returns 37, while a matched
     * loginFrom returns its index and ignores extraLoginEntrance.
     */
    public int getLoginEntrance() {
        return (loginFrom != null && loginFrom != LoginActivity.LoginFrom.UNKNOW) ? loginFrom.index : extraLoginEntrance;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor field for field;
        // inserting or moving one shifts and misreads every later field.
        dest.writeInt(this.loginStyle == null ? -1 : this.loginStyle.ordinal());
        dest.writeInt(this.loginFrom == null ? -1 : this.loginFrom.ordinal());
        dest.writeParcelable(this.nextIntent, flags);
        dest.writeString(this.callbackAction);
        dest.writeString(this.hashcode);
        dest.writeInt(this.lastShowedLoginProvider == null ? -1 : this.lastShowedLoginProvider.ordinal());
        dest.writeInt(this.loginProvider == null ? -1 : this.loginProvider.ordinal());
        dest.writeInt(this.loginScene == null ? -1 : this.loginScene.ordinal());
        dest.writeInt(this.lastLoginProvider == null ? -1 : this.lastLoginProvider.ordinal());
        dest.writeByte(this.requireBindCreMobile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.requireBindMobile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.skipBindMobileProtocolCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.extraLoginEntrance);
        dest.writeString(channeled);
        dest.writeByte(skipQuickPhone ? (byte)1 : (byte)0);
        dest.writeByte(isBottomShowOversea ? (byte)1 : (byte)0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A value of -1 becomes null and any other
     * value indexes values(), so both sides need the same enum constant order.
     */
    protected LoginParams(Parcel in) {
        int tmpLoginStyle = in.readInt();
        this.loginStyle = tmpLoginStyle == -1 ? null : LoginStyle.values()[tmpLoginStyle];
        int tmpLoginFrom = in.readInt();
        this.loginFrom = tmpLoginFrom == -1 ? null : LoginActivity.LoginFrom.values()[tmpLoginFrom];
        // Uses Intent's class loader so the nested Parcelable can be rebuilt.
        this.nextIntent = in.readParcelable(Intent.class.getClassLoader());
        this.callbackAction = in.readString();
        this.hashcode = in.readString();
        int tmpLastShowedLoginProvider = in.readInt();
        this.lastShowedLoginProvider = tmpLastShowedLoginProvider == -1 ? null : LoginProvider.values()[tmpLastShowedLoginProvider];
        int tmpLoginProvider = in.readInt();
        this.loginProvider = tmpLoginProvider == -1 ? null : LoginProvider.values()[tmpLoginProvider];
        int tmpLoginScene = in.readInt();
        this.loginScene = tmpLoginScene == -1 ? null : LoginScene.values()[tmpLoginScene];
        int tmpLastLoginProvider = in.readInt();
        this.lastLoginProvider = tmpLastLoginProvider == -1 ? null : LoginProvider.values()[tmpLastLoginProvider];
        this.requireBindCreMobile = in.readByte() != 0;
        this.requireBindMobile = in.readByte() != 0;
        this.skipBindMobileProtocolCheck = in.readByte() != 0;
        this.extraLoginEntrance = in.readInt();
        this.channeled = in.readString();
        this.skipQuickPhone = in.readByte() != 0;
        this.isBottomShowOversea = in.readByte() != 0;
    }

    /**
     * Used by the Parcelable machinery to rebuild instances, e.g. when read back from a Bundle or
     * Intent extra.
     */
    public static final Parcelable.Creator<LoginParams> CREATOR = new Parcelable.Creator<LoginParams>() {
        @Override
        public LoginParams createFromParcel(Parcel source) {
            return new LoginParams(source);
        }

        @Override
        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }
    };

    @Override
    public LoginParams clone() throws CloneNotSupportedException {
        // Starts from the three-argument constructor and then copies each remaining field by
        // assignment, so the clone shares the same Intent object. hasShowedBindConfirmDialog keeps
        // its default false.
        LoginParams clone = new LoginParams(this.loginStyle, this.loginFrom, this.nextIntent);
        clone.callbackAction = callbackAction;
        clone.hashcode = hashcode;
        clone.lastShowedLoginProvider = lastShowedLoginProvider;
        clone.loginProvider = loginProvider;
        clone.loginScene = loginScene;
        clone.lastLoginProvider = lastLoginProvider;
        clone.requireBindCreMobile = requireBindCreMobile;
        clone.requireBindMobile = requireBindMobile;
        clone.skipBindMobileProtocolCheck = skipBindMobileProtocolCheck;
        clone.extraLoginEntrance = extraLoginEntrance;
        clone.channeled = channeled;
        clone.skipQuickPhone = skipQuickPhone;
        clone.isBottomShowOversea = isBottomShowOversea;
        return clone;
    }

    @Override
    public String toString() {
        return "LoginParams{" +
                "loginStyle=" + loginStyle +
                ", loginFrom=" + loginFrom +
                ", loginProvider=" + loginProvider +
                ", lastLoginProvider=" + lastLoginProvider +
                ", loginScene=" + loginScene +
                ", hashcode='" + hashcode + '\'' +
                ", lastShowedLoginProvider=" + lastShowedLoginProvider +
                ", requireBindCreMobile=" + requireBindCreMobile +
                ", requireBindMobile=" + requireBindMobile +
                ", skipBindMobileProtocolCheck=" + skipBindMobileProtocolCheck +
                ", nextIntent=" + nextIntent +
                ", callbackAction='" + callbackAction + '\'' +
                ", extraLoginEntrance=" + extraLoginEntrance +
                ", channeled=" + channeled +
                ", skipQuickPhone=" + skipQuickPhone +
                '}';
    }
}
