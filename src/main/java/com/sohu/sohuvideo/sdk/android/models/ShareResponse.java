/*
 * A plain mutable holder: whoever finishes a share fills the result code, a message, the share
 * channel and an optional extra object through the setters, and toString prints all four for
 * logging.
 */
package com.sohu.sohuvideo.sdk.android.models;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
/**
 * Result of one share, posted to listeners: resCode 0 success, 1 failure, 2 cancelled.
 */
public class ShareResponse {
    /**
     * Not checked against the 0, 1 and 2 codes; any int set here is kept and returned as is.
     */
    private int resCode;
    private String resultStr;
    private ShareManager.ShareType shareType;
    /**
     * Typed as Object, so a reader must check its runtime type before casting it.
     */
    private Object extraInfo;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public ShareManager.ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareManager.ShareType shareType) {
        this.shareType = shareType;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "ShareResponse{" +
                "resCode=" + resCode +
                ", resultStr=" + resultStr +
                ", shareType=" + shareType +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
