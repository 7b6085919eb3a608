/*
 * Holds a log upload record as plain fields: start and end times kept as strings, an int upload
 * status and a string upload value, with getters and setters and no other logic.
 */
package com.sohu.ai.models;

public class LogRetrieve {

    private String startTime;
    private String endTime;
    /**
     * Reads as 0 until it is set.
     */
    private int uploadStatus;
    private String uploadValue;

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUploadValue() {
        return uploadValue;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUploadValue(String uploadValue) {
        this.uploadValue = uploadValue;
    }
}
