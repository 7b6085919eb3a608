/*
 * A plain bean for one media item of a draft; the getters and setters store and return values as
 * given, with no checks. id is a boxed Long that may be null, while every other number is
 * primitive and starts at 0. The full constructor takes all sixteen fields in declaration order.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * A picture or video of a draft (table MEDIA_DATA_BEAN), linked to the draft by draftId.
 */
public class MediaDataBean {

    /**
     * Boxed so that null can stand for a row with no id yet; setId(null) is accepted.
     */
    private Long id;
    /**
     * The only link back to the owning draft; beans with the same draftId belong to one draft.
     */
    private String draftId;
    private int selectIndex;
    private int type;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String time;
    private String path;
    private long size;
    private long duration;
    private String displayName;
    private String posterName;
    private String uri;
    private int position;
    private String netGifUrl;
    private int width;
    private int height;
    private String copyFilePath;

    /**
     * Leaves every reference null and every number 0.
     */
    public MediaDataBean() {
    }

    /**
     * Arguments follow the field order exactly; swapping two adjacent values of the same type,
     * such as width and height or displayName and posterName, compiles without warning.
     */
    public MediaDataBean(Long id, String draftId, int selectIndex, int type, String time, String path, long size, long duration, String displayName, String posterName, String uri, int position, String netGifUrl, int width, int height, String copyFilePath) {
        this.id = id;
        this.draftId = draftId;
        this.selectIndex = selectIndex;
        this.type = type;
        this.time = time;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.displayName = displayName;
        this.posterName = posterName;
        this.uri = uri;
        this.position = position;
        this.netGifUrl = netGifUrl;
        this.width = width;
        this.height = height;
        this.copyFilePath = copyFilePath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNetGifUrl() {
        return netGifUrl;
    }

    public void setNetGifUrl(String netGifUrl) {
        this.netGifUrl = netGifUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Held separately from path; setting one never changes the other.
     */
    public String getCopyFilePath() {
        return copyFilePath;
    }

    public void setCopyFilePath(String copyFilePath) {
        this.copyFilePath = copyFilePath;
    }
}
