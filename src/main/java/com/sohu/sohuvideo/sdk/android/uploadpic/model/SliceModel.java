/*
 * Generic envelope parsed from each slice step's response; T picks the step's payload type, e.g.
 * PrepareModel for the prepare step and UploadModel for one uploaded slice, so the same status and
 * message checks serve every step.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic.model;

/**
 * Response of a slice upload step: status (200 is success), message and the step's data.
 */
public class SliceModel<T> {

    private int status;

    private String message;

    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SliceModel{status=" + status + ", message='" + message + "', data=" + data + "}";
    }
}
