package com.sohu.tv.model;

import java.io.Serializable;

/**
 * Stand-in for the pad app's older user model, which no registry serves. BaseUserPreference reads
 * a version-1 pad user back with it and converts it to the current SohuUser; only that is here.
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
