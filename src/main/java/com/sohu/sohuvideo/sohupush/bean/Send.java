/*
 * Holds a batch of Msg objects plus a map of SessionMsgNum values keyed by string, as a Parcelable
 * and Serializable object. writeToParcel flattens the map into a size followed by key/value pairs.
 * The Parcel constructor and readFromParcel decode that same layout, so all three must change
 * together. logString and toString build debug text, but only logString lists the messages.
 */
package com.sohu.sohuvideo.sohupush.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Send implements Parcelable,Serializable{
    private static final long serialVersionUID = 369087301087927516L;

    public long id;
    public int type;
    public int count;
    /**
     * This may be null: writeTypedList and createTypedArrayList carry a null list through as null.
     */
    public List<Msg> msgs;
    public Map<String, SessionMsgNum> msgCounts;
    public int deliverType;
    public String batchId;

    /**
     * Refills an existing instance from a parcel with the same steps as the Parcel constructor, so
     * it must read the fields in writeToParcel's order.
     */
    public void readFromParcel(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        count = in.readInt();
        msgs = in.createTypedArrayList(Msg.CREATOR);
        //map
        int size = in.readInt();
        msgCounts = new HashMap<String, SessionMsgNum>(size);
        String key;
        SessionMsgNum val;
        for (int i = 0; i < size; i++) {
            key = in.readString();
            // Passing SessionMsgNum's class loader lets readParcelable find that class's CREATOR.
            val = in.readParcelable(SessionMsgNum.class.getClassLoader());
            msgCounts.put(key, val);
        }
        
        deliverType = in.readInt();
        batchId = in.readString();
    }
    
    /**
     * Builds one debug line that starts with preMsg and logs it under tag. Unlike toString, it
     * includes each message's toString but leaves out batchId, and every map entry and message is
     * followed by a comma.
     */
    public void logString(String tag, String preMsg) {
        StringBuilder sb = new StringBuilder(preMsg);
        sb.append("Send{id=" + id + ", type=" + type + ", count=" + count + ", deliverType="
                + deliverType);
        sb.append(',');
        
        if (msgCounts != null) {
            sb.append("msgCounts:[");
            for (Map.Entry<String, SessionMsgNum> entry : msgCounts.entrySet()) {
                sb.append(entry.getKey() + ":" + entry.getValue() + ",");
            }
            sb.append(']');
        }
        
        if (CollectionUtils.isNotEmpty(msgs)) {
            sb.append("msgs:[");
            for (int i = 0; i < msgs.size(); i++) {
                sb.append(msgs.get(i).toString());
                sb.append(',');
            }
            sb.append(']');
        }

        LogUtils.d(tag, sb.toString());
    }

    @Override
    public String toString() {
        return "Send{" +
                "id=" + id +
                ", type=" + type +
                ", count=" + count +
                ", msgCounts=" + msgCounts +
                ", deliverType=" + deliverType +
                ", batchId = " + batchId +
                '}';
    }

    public static final Creator<Send> CREATOR = new Creator<Send>() {
        @Override
        public Send createFromParcel(Parcel source) {
            return new Send(source);
        }

        @Override
        public Send[] newArray(int size) {
            return new Send[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is id, type, count, the typed message list, the map size with its key/value
     * pairs, then deliverType and batchId; both decoders depend on this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeTypedList(msgs);
        //map
        if (msgCounts == null) {
            // Writing 0 for a null map keeps the size slot in place, so readers can always read a
            // count.
            dest.writeInt(0);
        } else {
            dest.writeInt(msgCounts.size());
            for (Map.Entry<String, SessionMsgNum> entry : msgCounts.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        
        dest.writeInt(deliverType);
        dest.writeString(batchId);
    }

    public Send() {
    }

    /**
     * Called by CREATOR; it decodes the parcel with the same steps as readFromParcel.
     */
    protected Send(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        count = in.readInt();
        msgs = in.createTypedArrayList(Msg.CREATOR);
        //map
        int size = in.readInt();
        msgCounts = new HashMap<String, SessionMsgNum>(size);
        String key;
        SessionMsgNum val;
        for (int i = 0; i < size; i++) {
            key = in.readString();
            val = in.readParcelable(SessionMsgNum.class.getClassLoader());
            msgCounts.put(key, val);
        }
        
        deliverType = in.readInt();
        batchId = in.readString();
    }
}
