package com.sohu.sohuvideo.sdk.android.models;
/**
 * Share extra info for the Fox Friend client: the refer id and whether sharing is supported.
 */
public class FoxFriendExtraInfo implements java.io.Serializable {
    private String refer_id;
    private boolean supportShare;

    public String getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(String refer_id) {
        this.refer_id = refer_id;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public void setSupportShare(boolean supportShare) {
        this.supportShare = supportShare;
    }
}
