/*
 * Holds one user's qualification record: a user id, an audit status code, a certificate status
 * code, proof text and a title. It is sent as a Parcelable and nested in BasicUserInfoModel. The
 * public constants give names to the status codes; the fields are plain ints and the setters
 * accept any value, so comparisons should use these constants. The parcel order is statusAudit,
 * statusCert, proofText, title, userId, which differs from the declaration order and must match in
 * both directions.
 */
package com.sohu.ai.ui.mvp.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UserQualificationInfo implements Parcelable {
    /**
     * Android calls this when BasicUserInfoModel reads its nested qualification.
     */
    public static final Creator<UserQualificationInfo> CREATOR = new Creator<UserQualificationInfo>() {
        @Override
        public UserQualificationInfo createFromParcel(Parcel in) {
            return new UserQualificationInfo(in);
        }

        @Override
        public UserQualificationInfo[] newArray(int size) {
            return new UserQualificationInfo[size];
        }
    };

    /**
     * 证书审核状态
     0=待审核 1=已过审 2=审核拒绝 5=过程取消
     */
    public static final int AUDIT_STATUS_WAIT=0;
    /**
     * Audit codes and certificate codes below reuse the same small numbers, so a value such as 1
     * means something different depending on which field it came from.
     */
    public static final int AUDIT_STATUS_PASS=1;
    public static final int AUDIT_STATUS_REJECT=2;
    public static final int CE_STATUS_CANCEL=5;

    /**
     证书状态
     * 0=待审核 1=已认证 2=将过期
     3=已过期
     4=拒绝
     */
    public static final int CERT_STATUS_WAIT=0;
    /**
     * These values belong to statusCert, not statusAudit.
     */
    public static final int CERT_STATUS_PASS=1;
    public static final int CERT_STATUS_PASS_EXPIRING_SOON=2;
    public static final int CERT_STATUS_EXPIRED =3;
    public static final int CERT_STATUS_REJECT=4;

    /**
     * Declared first but written and read last in the parcel.
     */
    private long userId;
    private int statusAudit;
    private int statusCert;
    private String proofText;
    private String title;

    public UserQualificationInfo() {
    }

    /**
     * Reads fields in writeToParcel order, not declaration order; keeping the two methods in the
     * same order is what keeps each value in its own field.
     */
    protected UserQualificationInfo(Parcel in) {
        statusAudit = in.readInt();
        statusCert = in.readInt();
        proofText = in.readString();
        title = in.readString();
        userId = in.readLong();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatusAudit() {
        return statusAudit;
    }

    public void setStatusAudit(int statusAudit) {
        this.statusAudit = statusAudit;
    }

    public int getStatusCert() {
        return statusCert;
    }

    public void setStatusCert(int statusCert) {
        this.statusCert = statusCert;
    }

    public String getProofText() {
        return proofText;
    }

    public void setProofText(String proofText) {
        this.proofText = proofText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(statusAudit);
        dest.writeInt(statusCert);
        dest.writeString(proofText);
        dest.writeString(title);
        dest.writeLong(userId);
    }
}
