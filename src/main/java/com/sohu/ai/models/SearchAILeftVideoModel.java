/*
 * Video card payload extending the empty SearchAIAnswerBaseItem. It holds an id, names, images, a
 * corner mark and several numeric codes through plain accessors.
 */
package com.sohu.ai.models;

public class SearchAILeftVideoModel extends SearchAIAnswerBaseItem {
    private CornerMark cornerMark;
    /**
     * Defaults to -1, outside the listed codes 0 to 3, so an unset value can be told apart from an
     * ordinary video at 0.
     */
    private int mediaLevel = -1;// 0-普通视频 1-极清视频 2-4K 3-杜比
    /**
     * coverUrl and smallPic are separate image fields, and either may be null independently of the
     * other.
     */
    private String coverUrl;
    private String nickname;
    /**
     * Its accessors are isStar and setStar, so the bean property is star, separate from the int
     * celebrity code below.
     */
    private boolean isStar;
    private int celebrity = 0; // 0 不限； 1 明星 ；  2 达人
    private int site;
    private String smallPic;
    /**
     * Held as a long, so ids above the int range fit.
     */
    private long vid;
    private String videoName;
    private String videoPublishTimeTitle;


    public int getCelebrity () { return celebrity; }

    public CornerMark getCornerMark () {
        return cornerMark;
    }

    public String getCoverUrl () { return coverUrl;}

    public int getMediaLevel () {
        return mediaLevel;
    }

    public String getNickname () {
        return nickname;
    }

    public int getSite () {
        return site;
    }

    public String getSmallPic () {return smallPic;}

    public long getVid () {
        return vid;
    }

    public String getVideoName () {
        return videoName;
    }

    public String getVideoPublishTimeTitle () { return videoPublishTimeTitle;}

    public boolean isStar () {
        return isStar;
    }

    public void setCelebrity (int celebrity) { this.celebrity = celebrity; }

    public void setCornerMark (CornerMark cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setCoverUrl (String coverUrl) {this.coverUrl = coverUrl;}

    public void setMediaLevel (int mediaLevel) {
        this.mediaLevel = mediaLevel;
    }

    public void setNickname (String nickname) {this.nickname = nickname;}

    public void setSite (int site) {
        this.site = site;
    }

    public void setSmallPic (String smallPic) {this.smallPic = smallPic;}

    /**
     * The parameter is named star, while the field keeps the name isStar.
     */
    public void setStar (boolean star) { isStar = star; }

    public void setVid (long vid) {
        this.vid = vid;
    }

    public void setVideoName (String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPublishTimeTitle (String videoPublishTimeTitle) { this.videoPublishTimeTitle = videoPublishTimeTitle;}
}
