/*
 * A plain bean for one mention in a draft; values are stored and returned as given, with no
 * checks. id is a boxed Long that may be null. The full constructor takes all nine fields in
 * declaration order.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * A user mentioned in a draft (table MENTION_USER_BEAN): who mentioned whom, and where in the text.
 */
public class MentionUserBean {

    /**
     * Boxed so that null can stand for a row with no id yet.
     */
    private Long id;
    private String draftId;
    private String sourceUserID;
    private String sourceUserPassport;
    private String targetUserNickname;
    private String targetUserPassport;
    private String targetUserID;
    /**
     * startIndex and length are not checked against any text, so negative or out-of-range values
     * are stored as they are.
     */
    private int startIndex;
    private int length;

    public MentionUserBean() {
    }

    /**
     * Five String arguments come in a row (draftId, then the source and target values), so passing
     * two of them in the wrong order compiles without warning.
     */
    public MentionUserBean(Long id, String draftId, String sourceUserID, String sourceUserPassport, String targetUserNickname, String targetUserPassport, String targetUserID, int startIndex, int length) {
        this.id = id;
        this.draftId = draftId;
        this.sourceUserID = sourceUserID;
        this.sourceUserPassport = sourceUserPassport;
        this.targetUserNickname = targetUserNickname;
        this.targetUserPassport = targetUserPassport;
        this.targetUserID = targetUserID;
        this.startIndex = startIndex;
        this.length = length;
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

    public String getSourceUserID() {
        return sourceUserID;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public String getSourceUserPassport() {
        return sourceUserPassport;
    }

    public void setSourceUserPassport(String sourceUserPassport) {
        this.sourceUserPassport = sourceUserPassport;
    }

    public String getTargetUserNickname() {
        return targetUserNickname;
    }

    public void setTargetUserNickname(String targetUserNickname) {
        this.targetUserNickname = targetUserNickname;
    }

    public String getTargetUserPassport() {
        return targetUserPassport;
    }

    public void setTargetUserPassport(String targetUserPassport) {
        this.targetUserPassport = targetUserPassport;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
