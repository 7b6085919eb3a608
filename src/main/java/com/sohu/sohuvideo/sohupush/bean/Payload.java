package com.sohu.sohuvideo.sohupush.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of a pushed packet. content is a Send for the "im" service and the UTF-8 text for the
 * other services.
 */
public class Payload implements Serializable {
    private static final long serialVersionUID = 1L;

    public String app;
    public String platform;
    public String token;
    public int code;
    public int m_type;
    public long seq;
    public String service;
    public String ack_id;
    public String msg_id;
    public String error;
    public Object content;
    public String push_content_json;
    public List<String> multi_push_json;

    @Override
    public String toString() {
        return "Payload{service='" + service + "', code=" + code + ", m_type=" + m_type
                + ", ack_id='" + ack_id + "', msg_id='" + msg_id + "', error='" + error
                + "', content=" + content + "}";
    }
}
