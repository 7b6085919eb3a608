package com.sohu.sohuvideo.sohupush.bean;

/**
 * The three session_table columns the session list query reads.
 */
public class SimplifySession {

    public long last_msg_id;
    public long read_msg_id;
    public String session_id;
}
