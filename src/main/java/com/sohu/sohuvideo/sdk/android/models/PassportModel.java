package com.sohu.sohuvideo.sdk.android.models;
/**
 * Passport login result handed from the passport SDK to the app login: passport, session token, whether a password must be set and whether it came from binding a phone.
 */
public class PassportModel {
    private String passport;
    private String appSessionToken;
    private boolean needSetPwd;
    private boolean fromBindPhone;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAppSessionToken() {
        return appSessionToken;
    }

    public void setAppSessionToken(String appSessionToken) {
        this.appSessionToken = appSessionToken;
    }

    public boolean isNeedSetPwd() {
        return needSetPwd;
    }

    public void setNeedSetPwd(boolean needSetPwd) {
        this.needSetPwd = needSetPwd;
    }

    public boolean isFromBindPhone() {
        return fromBindPhone;
    }

    public void setFromBindPhone(boolean fromBindPhone) {
        this.fromBindPhone = fromBindPhone;
    }

    @Override
    public String toString() {
        return "PassportModel{" +
                "passport=" + passport +
                ", appSessionToken=" + appSessionToken +
                ", needSetPwd=" + needSetPwd +
                ", fromBindPhone=" + fromBindPhone +
                '}';
    }
}
