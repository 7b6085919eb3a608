/*
 * Event object carrying an int type code and a variable list of untyped values.
 */
package com.sohu.ai.models;

public class APKDownloadEvent {
    /**
     * The four codes run from 1001 to 1004, but the constructor accepts any int as eventType.
     */
    public static final int DOWNLOAD_UPADTE = 1001; //下载进度回调
    public static final int DOWNLOAD_FINISH = 1002; //下载完成回调
    public static final int DOWNLOAD_FAIL = 1003; //下载失败回调
    public static final int DOWNLOAD_INSTALL_APK = 1004; //安装APK
    private int eventType; //@see: APKDownloadEvent
    private Object[] values;

    /**
     * values is the varargs array as passed; calling with no extra arguments gives an empty array,
     * not null.
     */
    public APKDownloadEvent(int eventType, Object... values) {
        this.eventType = eventType;
        this.values = values;
    }

    public int getEventType() {
        return eventType;
    }

    public Object[] getValues() {
        return values;
    }
}
