/*
 * Holds a set of string and int fields plus one nested H5ToDetailMore object, all set and read
 * through plain setters and getters with no checks and no defaults beyond Java's own; the only
 * logic is isOpenShareView(), which turns the stored int into a boolean.
 */
package com.sohu.ai.models;

public class H5ToDetailMoreResponse {

    /**
     * title : 标题
     * description : 描述
     * url : 链接地址
     * imageurl : 图片地址
     * isOpenShareView : 是否打开分享面板
     */

    private String title;
    private String description;
    private String url;
    private String imageurl;
    private String fromPage;
    /**
     * Held by reference: the setter stores the given object itself and the getter returns that
     * same object, so a change made through either side is seen by both.
     */
    private H5ToDetailMore sourcedata;
    private String callbackurl;
    /**
     * Unset int fields such as this one read as 0, not null, so a missing value cannot be told
     * apart from an explicit 0.
     */
    private int type;
    private String from;
    private String activityID;
    private String action;
    private String screencap_start;
    private String screencap_end;
    private int isOpenShareView;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getFromPage() {
        return fromPage;
    }

    public H5ToDetailMore getSourcedata() {
        return sourcedata;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getActivityID() {
        return activityID;
    }

    public String getAction() {
        return action;
    }

    public String getScreencap_start() {
        return screencap_start;
    }

    public String getScreencap_end() {
        return screencap_end;
    }

    /**
     * Returns the raw stored int, while isOpenShareView() below reduces the same field to a
     * boolean.
     */
    public int getIsOpenShareView() {
        return isOpenShareView;
    }

    /**
     * Any non-zero value counts as true: 1 gives true, and so do -1 and 2; only 0, which is also
     * the value when nothing was set, gives false.
     */
    public boolean isOpenShareView() {
        return isOpenShareView != 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setSourcedata(H5ToDetailMore sourcedata) {
        this.sourcedata = sourcedata;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setScreencap_start(String screencap_start) {
        this.screencap_start = screencap_start;
    }

    public void setScreencap_end(String screencap_end) {
        this.screencap_end = screencap_end;
    }

    public void setIsOpenShareView(int isOpenShareView) {
        this.isOpenShareView = isOpenShareView;
    }
}
