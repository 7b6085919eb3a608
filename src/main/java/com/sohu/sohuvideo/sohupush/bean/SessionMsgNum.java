/*
 * Carries one session's delivered and read counts between components, either as a Parcel or
 * through Java serialization. The Parcel constructor reads back the two longs that writeToParcel
 * writes, and CREATOR is the hook Android uses to rebuild single objects and arrays.
 */
package com.sohu.sohuvideo.sohupush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Message counts of one session as the server reports them: the last delivered and the last read
 * message.
 */
public class SessionMsgNum implements Parcelable, Serializable {
    /**
     * Fixed so that serialized copies stay readable while the two fields are left unchanged.
     */
    private static final long serialVersionUID = 1L;

    public long delivered;
    public long read;

    public SessionMsgNum() {
    }

    /**
     * Reads in the same order that writeToParcel writes, delivered and then read. Both values are
     * longs, so swapping one side would swap them silently rather than fail.
     */
    protected SessionMsgNum(Parcel in) {
        delivered = in.readLong();
        read = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(delivered);
        dest.writeLong(read);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SessionMsgNum> CREATOR = new Creator<SessionMsgNum>() {
        @Override
        public SessionMsgNum createFromParcel(Parcel in) {
            return new SessionMsgNum(in);
        }

        @Override
        public SessionMsgNum[] newArray(int size) {
            return new SessionMsgNum[size];
        }
    };

    @Override
    public String toString() {
        return "SessionMsgNum{delivered=" + delivered + ", read=" + read + "}";
    }
}
