/*
 * Holds one device-bound user's identity, token, profile picture, mobile and VIP flag. All of
 * these are fixed at construction except the test-user flag, which only its setter changes.
 * isAvailable decides whether the record is usable by requiring both passport and optToken.
 */
package com.sohu.sohuvideo.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.io.Serializable;

/**
 * 影视设备用户
 *
 */
public class SohuDeviceUser implements Serializable {
    /**
     * Kept constant so that instances serialized earlier still deserialize after compatible
     * changes to the class; changing it makes old streams fail to read.
     */
    private static final long serialVersionUID = -7068955387754372878L;

    private String passport;
    private String nickname;
    private String smallimg;

    private String mobile;

    private String optToken;
    private boolean isvip;

    private boolean isTestUser;

    /**
     * The parameter names differ from the fields: userName is stored as passport and authToken as
     * optToken. isTestUser is not set here and starts false.
     */
    public SohuDeviceUser(String userName, String authToken, String nickName,
                          String smallImg, String mobile, boolean isvip) {
        super();
        this.passport = userName;
        this.optToken = authToken;
        this.nickname = nickName;
        this.smallimg = smallImg;
        this.mobile = mobile;
        this.isvip = isvip;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOptToken() {
        return optToken;
    }

    public String getPassport() {
        return passport;
    }

    public String getSmallimg() {
        return smallimg;
    }

    /**
     * True only when both passport and optToken pass StringUtils.isNotBlank; nickname, picture and
     * mobile play no part in the result.
     */
    public boolean isAvailable() {
        return StringUtils.isNotBlank(passport) && StringUtils.isNotBlank(optToken);
    }

    public boolean isIsvip() {
        return isvip;
    }

    @Override
    public String toString() {
        return "SohuDeviceUser{" +
                "passport='" + passport + '\'' +
                ", optToken='" + optToken + '\'' +
                ", nickname='" + nickname + '\'' +
                ", smallimg='" + smallimg + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isvip=" + isvip +
                '}';
    }

    public boolean isTestUser() {
        return isTestUser;
    }

    public void setTestUser(boolean testUser) {
        isTestUser = testUser;
    }
}
