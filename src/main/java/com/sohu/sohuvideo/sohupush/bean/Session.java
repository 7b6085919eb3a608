/*
 * Room maps each public field to a session_table column, StringListConverter stores the
 * quick-reply emoji list as one column value, and the Parcelable code lets a Session be passed
 * between components. The Parcel constructor and writeToParcel must read and write the same fields
 * in the same order; the boxed s_ numbers carry a presence byte there so a null survives the trip.
 * The fixed serialVersionUID keeps Java serialization from rejecting a stored Session only because
 * the class changed in compatible ways.
 */
package com.sohu.sohuvideo.sohupush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.sohu.sohuvideo.sohupush.data.b.StringListConverter;

import java.io.Serializable;
import java.util.List;

/**
 * Room entity stored in session_table: one IM conversation. The s_ columns were added by
 * SocketDatabase's migrations and their types and defaults must match them.
 */
@Entity(tableName = "session_table")
@TypeConverters(StringListConverter.class)
public class Session implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Non-null primary key; the field initializer keeps a freshly built Session from holding null
     * here before it is filled.
     */
    @ColumnInfo(name = "session_id")
    @NonNull
    @PrimaryKey
    public String session_id = "";
    /** The other user of the conversation. */
    @ColumnInfo(name = "user_uid")
    public String user_id;
    @ColumnInfo(name = "last_msg_id")
    public long last_msg_id;
    @ColumnInfo(name = "read_msg_id")
    public long read_msg_id;
    @ColumnInfo(name = "s_send_time")
    public String s_send_time;
    @ColumnInfo(name = "unread_count")
    public int unread_count;
    /** Matches the NOT NULL DEFAULT 0 column added by a migration. */
    @ColumnInfo(name = "is_my_attention", defaultValue = "0")
    public int is_my_attention;
    /**
     * Boxed types let these migration-added columns hold null; Room compares the entity with the
     * table after migrations, so a type or defaultValue that differs from the migration's column
     * makes opening the database fail.
     */
    @ColumnInfo(name = "s_animation_already_do", defaultValue = "0")
    public Integer s_animation_already_do;
    @ColumnInfo(name = "s_risk_msg")
    public String s_risk_msg;
    @ColumnInfo(name = "s_rel_msg_id", defaultValue = "0")
    public Long s_rel_msg_id;
    @ColumnInfo(name = "s_quick_reply_emoji")
    public List<String> s_quick_reply_emoji;
    @ColumnInfo(name = "s_pugc_video_type", defaultValue = "0")
    public Integer s_pugc_video_type;

    public Session() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; the nullable numbers carry a presence
     * byte.
     */
    protected Session(Parcel in) {
        session_id = in.readString();
        user_id = in.readString();
        last_msg_id = in.readLong();
        read_msg_id = in.readLong();
        s_send_time = in.readString();
        unread_count = in.readInt();
        is_my_attention = in.readInt();
        // A 0 byte means the value was null and no number follows; otherwise the number comes
        // next. For example, s_rel_msg_id 42 is written as byte 1 then long 42, and null as byte 0
        // alone.
        s_animation_already_do = in.readByte() != 0 ? in.readInt() : null;
        s_risk_msg = in.readString();
        s_rel_msg_id = in.readByte() != 0 ? in.readLong() : null;
        // Pairs with writeStringList; a null list written there reads back as null.
        s_quick_reply_emoji = in.createStringArrayList();
        s_pugc_video_type = in.readByte() != 0 ? in.readInt() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(session_id);
        dest.writeString(user_id);
        dest.writeLong(last_msg_id);
        dest.writeLong(read_msg_id);
        dest.writeString(s_send_time);
        dest.writeInt(unread_count);
        dest.writeInt(is_my_attention);
        dest.writeByte((byte) (s_animation_already_do != null ? 1 : 0));
        if (s_animation_already_do != null) {
            dest.writeInt(s_animation_already_do);
        }
        dest.writeString(s_risk_msg);
        dest.writeByte((byte) (s_rel_msg_id != null ? 1 : 0));
        if (s_rel_msg_id != null) {
            dest.writeLong(s_rel_msg_id);
        }
        dest.writeStringList(s_quick_reply_emoji);
        dest.writeByte((byte) (s_pugc_video_type != null ? 1 : 0));
        if (s_pugc_video_type != null) {
            dest.writeInt(s_pugc_video_type);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    /**
     * Lists only the identifying and count fields, not the s_ columns.
     */
    @Override
    public String toString() {
        return "Session{session_id='" + session_id + "', user_id='" + user_id + "', last_msg_id="
                + last_msg_id + ", read_msg_id=" + read_msg_id + ", unread_count=" + unread_count
                + ", is_my_attention=" + is_my_attention + "}";
    }
}
