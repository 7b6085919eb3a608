/*
 * Builds one log string that starts with a tag and a creation-time id, then adds later messages
 * after comma separators. clearMsg drops those messages but keeps the same tag and id.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import org.jetbrains.annotations.NotNull;

public class DebugMsg {
    private String tag;

    private long id;

    private StringBuilder msgStringBuilder;

    public DebugMsg(String tag) {
        this.tag = tag;
        // The id is the creation time in milliseconds, and it is kept when the message is cleared.
        id = System.currentTimeMillis();
        msgStringBuilder = new StringBuilder();
        msgStringBuilder.append(tag).append(", id:").append(id);
    }

    /**
     * Returns the live builder, so anything the caller appends shows up in getPostMsg.
     */
    public StringBuilder addPostMsg(@NotNull Object msg) {
        msgStringBuilder.append(", ").append(msg.toString());
        return msgStringBuilder;
    }

    public void clearMsg() {
        msgStringBuilder = new StringBuilder();
        msgStringBuilder.append(tag).append(", id:").append(id);
    }

    public String getPostMsg() {
        return msgStringBuilder.toString();
    }
}
