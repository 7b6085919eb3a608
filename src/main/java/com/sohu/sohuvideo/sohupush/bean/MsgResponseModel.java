package com.sohu.sohuvideo.sohupush.bean;

import java.io.Serializable;

/**
 * One packet read from the push socket: header fields, service name, then a timestamp (codec 0)
 * or a payload (codec 1).
 */
public class MsgResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int packageLength;
    public byte msgType;
    public byte codecType;
    public int serviceNameLength;
    public String serviceName;
    public long timestamp;
    public Payload payload;

    @Override
    public String toString() {
        return "MsgResponseModel{packageLength=" + packageLength + ", msgType=" + msgType
                + ", codecType=" + codecType + ", serviceName='" + serviceName + "', timestamp="
                + timestamp + ", payload=" + payload + "}";
    }
}
