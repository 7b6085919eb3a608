/*
 * A serializable bean of five fields with getters, setters and a toString that lists every field.
 * Java serialization can write it because each field is a String or a primitive long.
 */
package com.sohu.sohuvideo.sdk.android.models;
/**
 * Share extra info for the news client: content type, action url, video id and video size.
 */
public class SohuNewsExtraInfo implements java.io.Serializable {
    private String type;
    private String actionUrl;
    /**
     * A primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long vid;
    /**
     * Width and height are kept as strings; nothing here parses or checks them as numbers.
     */
    private String vWidth;
    private String vHeight;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getvWidth() {
        return vWidth;
    }

    public void setvWidth(String vWidth) {
        this.vWidth = vWidth;
    }

    public String getvHeight() {
        return vHeight;
    }

    public void setvHeight(String vHeight) {
        this.vHeight = vHeight;
    }

    @Override
    public String toString() {
        return "SohuNewsExtraInfo{" +
                "type=" + type +
                ", actionUrl=" + actionUrl +
                ", vid=" + vid +
                ", vWidth=" + vWidth +
                ", vHeight=" + vHeight +
                '}';
    }
}
