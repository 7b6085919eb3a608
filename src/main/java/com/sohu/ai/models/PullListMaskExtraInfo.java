/*
 * Carries the options for an empty or refresh mask shown over a pull list. Each of the five
 * constructors sets one group of fields and leaves the rest at false, zero or null. Callers then
 * read the group they expect through the getters. Only height, emptyMsgResId and question can
 * change after construction.
 */
package com.sohu.ai.models;

public class PullListMaskExtraInfo {
    private boolean isShowRefreshTip;
    private String refreshTip;
    private String emptyMsg;
    private boolean question;
    /**
     * Exposed as getEmptyHeight and setEmptyHeight rather than under its own name; it is zero
     * unless the string, boolean, int constructor or the setter sets it.
     */
    private int height;
    private int emptyMsgResId; // 空页面文案
    private int emptySubMsgResId; // 空页面文案
    private boolean hideIcon;
    private int iconResId;

    public PullListMaskExtraInfo(boolean isShowRefreshTip, String refreshTip) {
        this.isShowRefreshTip = isShowRefreshTip;
        this.refreshTip = refreshTip;
    }

    public PullListMaskExtraInfo(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public PullListMaskExtraInfo(String emptyMsg, boolean question, int height) {
        this.emptyMsg = emptyMsg;
        this.question = question;
        this.height = height;
    }

    /**
     * Takes three resource ids in the order icon, message, sub-message; swapping two of these ints
     * still compiles.
     */
    public PullListMaskExtraInfo(int iconResId, int emptyMsgResId, int emptySubMsgResId) {
        this.iconResId = iconResId;
        this.emptyMsgResId = emptyMsgResId;
        this.emptySubMsgResId = emptySubMsgResId;
    }

    public PullListMaskExtraInfo(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    public int getEmptyHeight() {
        return height;
    }

    public void setEmptyHeight(int height) {
        this.height = height;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public int getEmptyMsgResId() {
        return emptyMsgResId;
    }

    public void setEmptyMsgResId(int emptyMsgId) {
        this.emptyMsgResId = emptyMsgId;
    }

    public int getEmptySubMsgResId() {
        return emptySubMsgResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isShowRefreshTip() {
        return isShowRefreshTip;
    }

    public String getRefreshTip() {
        return refreshTip;
    }

    public boolean isQuestion() {
        return question;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }

    public boolean isHideIcon() {
        return hideIcon;
    }

    @Override
    public String toString() {
        // Leaves out question, height and hideIcon, so two instances that differ only in those
        // print the same.
        return "PullListMaskExtraInfo{" + "isShowRefreshTip=" + isShowRefreshTip + ", refreshTip='" + refreshTip + '\'' + ", emptyMsg='" + emptyMsg + '\'' + ", emptyMsgResId=" + emptyMsgResId + ", emptySubMsgResId=" + emptySubMsgResId + ", iconResId=" + iconResId + '}';
    }
}
