/*
 * Parcelable pair of a session id and that session's count as raw bytes, so one entry of a paged
 * sync can pass between components. Both fields go into the Parcel and come back out in the same
 * order.
 */
package com.sohu.sohuvideo.sohupush.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One session of a paged sync request: its id and its serialized proto.MsgCount.
 */
public class SyncRequestInfo implements Parcelable {

    public String session_id;
    public byte[] sessionMsg;

    public SyncRequestInfo() {
    }

    protected SyncRequestInfo(Parcel in) {
        session_id = in.readString();
        // createByteArray returns null when a null array was written, so sessionMsg may still be
        // null after a round trip.
        sessionMsg = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(session_id);
        dest.writeByteArray(sessionMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncRequestInfo> CREATOR = new Creator<SyncRequestInfo>() {
        @Override
        public SyncRequestInfo createFromParcel(Parcel in) {
            return new SyncRequestInfo(in);
        }

        @Override
        public SyncRequestInfo[] newArray(int size) {
            return new SyncRequestInfo[size];
        }
    };
}
