/*
 * Public fields are set by the caller and carried to the socket service as a parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order and with matching
 * types, since a Parcel stores bare values without names; a new field has to be added at the same
 * position in both, or every later field is read from the wrong bytes.
 */
package com.sohu.sohuvideo.sohupush;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection and registration data of the push socket: server address, app and device
 * identity, and the receiver class that gets the push broadcasts. Passed to the socket service in
 * its intent and stored as JSON.
 */
public class SocketInfo implements Parcelable {

    public String ip;
    public int port;
    public String app;
    public String platform;
    public String token;
    public String version;
    public String uid;
    public String vendor;
    public boolean debuggable;
    public String receiverClassName;
    public String passport;

    public SocketInfo() {
    }

    protected SocketInfo(Parcel in) {
        ip = in.readString();
        port = in.readInt();
        app = in.readString();
        platform = in.readString();
        token = in.readString();
        version = in.readString();
        uid = in.readString();
        vendor = in.readString();
        // The boolean travels as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        debuggable = in.readByte() != 0;
        receiverClassName = in.readString();
        passport = in.readString();
    }

    /**
     * Field order must match SocketInfo(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(app);
        dest.writeString(platform);
        dest.writeString(token);
        dest.writeString(version);
        dest.writeString(uid);
        dest.writeString(vendor);
        dest.writeByte((byte) (debuggable ? 1 : 0));
        dest.writeString(receiverClassName);
        dest.writeString(passport);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The platform calls this to rebuild a SocketInfo, or an array of them, when the parcel is
     * read back from an intent.
     */
    public static final Creator<SocketInfo> CREATOR = new Creator<SocketInfo>() {
        @Override
        public SocketInfo createFromParcel(Parcel in) {
            return new SocketInfo(in);
        }

        @Override
        public SocketInfo[] newArray(int size) {
            return new SocketInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SocketInfo{ip='" + ip + "', port=" + port + ", app='" + app + "', platform='"
                + platform + "', token='" + token + "', version='" + version + "', uid='" + uid
                + "', vendor='" + vendor + "', debuggable=" + debuggable + ", receiverClassName='"
                + receiverClassName + "', passport='" + passport + "'}";
    }
}
