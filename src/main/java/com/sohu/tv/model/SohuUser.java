package com.sohu.tv.model;

import java.io.Serializable;

/**
 * The user as the pad build stored it in version 1 of "sohu_user_sp"; BaseUserPreference reads
 * it once and writes it back as the current SohuUser.
 */
public class SohuUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String passport;
    private String auth_token;
    private String uid;
    private String nickname;
    private String smallimg;
    private String mobile;

    public com.sohu.sohuvideo.models.SohuUser convertToSohuUser() {
        com.sohu.sohuvideo.models.SohuUser user = new com.sohu.sohuvideo.models.SohuUser();
        user.setPassport(passport);
        user.setAuth_token(auth_token);
        user.setUid(uid);
        user.setNickname(nickname);
        user.setSmallimg(smallimg);
        user.setMobile(mobile);
        return user;
    }
}
