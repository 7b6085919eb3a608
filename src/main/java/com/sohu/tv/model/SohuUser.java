package com.sohu.tv.model;

import java.io.Serializable;

/**
 * The user as the pad app stored it before its preference version 2; BaseUserPreference reads it
 * back once and rewrites it as the current {@link com.sohu.sohuvideo.models.SohuUser}.
 */
public class SohuUser implements Serializable {

    private String passport;
    private String uid;
    private String auth_token;
    private String nickname;
    private String smallimg;
    private String mobile;

    /**
     * Carries the sign-in identity and the profile basics over; the rest keep the new model's
     * defaults.
     */
    public com.sohu.sohuvideo.models.SohuUser convertToSohuUser() {
        com.sohu.sohuvideo.models.SohuUser user = new com.sohu.sohuvideo.models.SohuUser();
        user.setPassport(passport);
        user.setUid(uid);
        user.setAuth_token(auth_token);
        user.setNickname(nickname);
        user.setSmallimg(smallimg);
        user.setMobile(mobile);
        return user;
    }
}
