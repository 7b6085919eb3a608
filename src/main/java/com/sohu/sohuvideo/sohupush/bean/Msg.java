/*
 * Defines one chat message as a row of Room's msg_table that can also be passed as a Parcelable or
 * written with Java serialization. Identity rests on local_id, the primary key, so two objects
 * with the same local_id are equal and collapse in sets and maps. writeToParcel and the Parcel
 * constructor must visit the fields in the same order. read_status travels in parcels even though
 * Room does not store it.
 */
package com.sohu.sohuvideo.sohupush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.sohu.sohuvideo.sohupush.data.b.StringListConverter;

import java.io.Serializable;
import java.util.List;

/**
 * The type converter is registered for the whole entity, which is where Room looks for a mapping
 * for the two List<String> columns, to_uid and quick_reply_emoji.
 */
@Entity(tableName = "msg_table")
@TypeConverters(StringListConverter.class)
public class Msg implements Parcelable, Serializable {
    /**
     * A fixed value keeps Java-serialized Msg objects readable while fields change compatibly;
     * changing it makes data serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4801909066138387752L;

    @ColumnInfo(name = "msgId")
    public long msgId;
    @ColumnInfo(name = "from_uid")
    public String from_uid;
    @ColumnInfo(name = "nick_name")
    public String nick_name;
    @ColumnInfo(name = "to_uid")
    public List<String> to_uid;
    @ColumnInfo(name = "local_uid")
    public String local_uid;
    @ColumnInfo(name = "session_id")
    public String session_id;
    @ColumnInfo(name = "send_time")
    public String send_time;
    @ColumnInfo(name = "content")
    public String content;
    @ColumnInfo(name = "category")
    public int category;
    @ColumnInfo(name = "msgStatus")
    public int msgStatus;
    @ColumnInfo(name = "show_time")
    public int show_time;
    /**
     * This is the primary key and the only field that equals and hashCode use; the column is NOT
     * NULL, so every message needs a local_id before it is inserted.
     */
    @ColumnInfo(name = "local_id")
    @NonNull
    @PrimaryKey
    public String local_id;
    /**
     * The default of 0 matches the NOT NULL DEFAULT 0 column that MIGRATION_2_3 adds, so migrated
     * rows fit this entity and read as not yet animated.
     */
    @ColumnInfo(name = "animation_already_do", defaultValue = "0")
    public int animationAlreadyDo; //是否表现过动画
    @ColumnInfo(name = "risk_msg")
    public String risk_msg;
    @ColumnInfo(name = "rel_msg_id", defaultValue = "0")
    public long rel_msg_id;	// 回复的关联消息id
    @ColumnInfo(name = "quick_reply_emoji")
    public List<String> quick_reply_emoji; 	// 快传表情
    @ColumnInfo(name = "pugc_video_type", defaultValue = "0")
    public int pugc_video_type;
    /**
     * This is not a column, so Room skips it and it stays 0 on objects loaded from the database,
     * yet writeToParcel and the Parcel constructor still carry it.
     */
    @Ignore
    public int read_status;
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means an instance of a subclass never
        // equals a plain Msg.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Msg other = (Msg) o;
        // For example, two objects whose local_id is "a1" are equal whatever their other fields
        // hold; if either local_id is null, the check falls back to Object identity.
        if (local_id != null && other.local_id != null) {
            return local_id.equals(other.local_id);
        }
        return super.equals(o);
    }

    /**
     * Kept in step with equals: the same local_id gives the same hash, and a null local_id uses
     * the identity hash, matching the identity fallback in equals.
     */
    @Override
    public int hashCode() {
        if (local_id == null) {
            return super.hashCode();
        }
        return local_id.hashCode();
    }

    @Override
    public String toString() {
        return "Msg{" +
                "msgId=" + msgId +
                ", from_uid='" + from_uid + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", to_uid=" + to_uid +
                ", local_uid='" + local_uid + '\'' +
                ", session_id='" + session_id + '\'' +
                ", send_time='" + send_time + '\'' +
                ", content='" + content + '\'' +
                ", category=" + category +
                ", msgStatus=" + msgStatus +
                ", show_time=" + show_time +
                ", local_id='" + local_id + '\'' +
                ", animationAlreadyDo=" + animationAlreadyDo +
                ", risk_msg='" + risk_msg + '\'' +
                ", rel_msg_id='" + rel_msg_id + '\'' +
                ", quick_reply_emoji='" + quick_reply_emoji + '\'' +
                ", pugc_video_type=" + pugc_video_type + '\'' +
                ", read_status=" + read_status +
                '}';
    }


    public static final Parcelable.Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }

        @Override
        public Msg createFromParcel(Parcel source) {
            return new Msg(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel layout: the Parcel constructor reads in exactly this
     * sequence, so a new field must go in the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeLong(msgId);
    	dest.writeString(from_uid);
    	dest.writeString(nick_name);
    	dest.writeStringList(to_uid);
    	dest.writeString(local_uid);
    	dest.writeString(session_id);
    	dest.writeString(send_time);
    	dest.writeString(content);
    	dest.writeInt(category);
    	dest.writeInt(msgStatus);
    	dest.writeInt(show_time);
    	dest.writeString(local_id);
    	dest.writeInt(animationAlreadyDo);
    	dest.writeString(risk_msg);
    	dest.writeLong(rel_msg_id);
    	dest.writeStringList(quick_reply_emoji);
    	dest.writeInt(pugc_video_type);
    	dest.writeInt(read_status);
    }
    
    public Msg() {
    }
    
    /**
     * Called by CREATOR, and each read matches the write at the same position;
     * createStringArrayList gives null back when writeStringList was given null.
     */
    protected Msg(Parcel in) {
    	msgId = in.readLong();
    	from_uid = in.readString();
    	nick_name = in.readString();
    	to_uid = in.createStringArrayList();
    	local_uid = in.readString();
    	session_id = in.readString();
    	send_time = in.readString();
    	content = in.readString();
    	category = in.readInt();
    	msgStatus = in.readInt();
    	show_time = in.readInt();
    	local_id = in.readString();
    	animationAlreadyDo = in.readInt();
    	risk_msg = in.readString();
    	rel_msg_id = in.readLong();
    	quick_reply_emoji = in.createStringArrayList();
    	pugc_video_type = in.readInt();
    	read_status = in.readInt();
    	
    }
}
