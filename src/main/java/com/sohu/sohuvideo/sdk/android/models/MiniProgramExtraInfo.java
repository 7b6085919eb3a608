/*
 * A Serializable holder of share values for a mini program card. The three ids are longs and site
 * is an int, so each reads 0 until it is set, and nothing here checks any of them.
 */
package com.sohu.sohuvideo.sdk.android.models;
/**
 * Share extra info for a WeChat mini program card: the video and its ids and site.
 */
public class MiniProgramExtraInfo implements java.io.Serializable {
    private String videoName;
    private long vid;
    private long bid;
    private long aid;
    /**
     * A plain int; this class gives its values no meaning.
     */
    private int site;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }
}
