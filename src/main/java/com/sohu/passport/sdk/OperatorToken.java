/*
 * Plain holder of four public, mutable strings filled by the constructor, which checks none of
 * them for null.
 */
package com.sohu.passport.sdk;

/**
 * 运营商返回的一键登录凭据；tktype holds the operator code, e.g. "00".
 */
public class OperatorToken {
    public String mobile;
    public String tktype;
    public String qToken;
    public String qOpenId;

    public OperatorToken(String mobile, String tktype, String qToken, String qOpenId) {
        this.mobile = mobile;
        this.tktype = tktype;
        this.qToken = qToken;
        this.qOpenId = qOpenId;
    }
}
