/*
 * Plain holder of six login cookie values with no checks. UserTools.sendGetCookieRequest fills
 * passport, ppinf, pprdig and ppsmu from the passport SDK answer and leaves the other two null.
 */
package com.sohu.sohuvideo.sdk.android.models;
/**
 * Login cookies fetched for the web pages.
 */
public class Cookie {
    private String passport;
    private String ppinf;
    private String pprdig;
    private String ppsmu;
    private String spinfo;
    private String spispsessionnfo;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPpinf() {
        return ppinf;
    }

    public void setPpinf(String ppinf) {
        this.ppinf = ppinf;
    }

    public String getPprdig() {
        return pprdig;
    }

    public void setPprdig(String pprdig) {
        this.pprdig = pprdig;
    }

    public String getPpsmu() {
        return ppsmu;
    }

    public void setPpsmu(String ppsmu) {
        this.ppsmu = ppsmu;
    }

    public String getSpinfo() {
        return spinfo;
    }

    public void setSpinfo(String spinfo) {
        this.spinfo = spinfo;
    }

    public String getSpispsessionnfo() {
        return spispsessionnfo;
    }

    public void setSpispsessionnfo(String spispsessionnfo) {
        this.spispsessionnfo = spispsessionnfo;
    }

    @Override
    public String toString() {
        // Prints every value in full, and a null one as the text null.
        return "Cookie{" +
                "passport=" + passport +
                ", ppinf=" + ppinf +
                ", pprdig=" + pprdig +
                ", ppsmu=" + ppsmu +
                ", spinfo=" + spinfo +
                ", spispsessionnfo=" + spispsessionnfo +
                '}';
    }
}
