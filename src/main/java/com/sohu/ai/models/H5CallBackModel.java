/*
 * Holds one callback message from a web page: an int action, a callback string, an int closeType
 * and an optional DataEntity with mobile and url strings. Values are stored as given; ints read 0
 * and the nested data stays null until set.
 */
package com.sohu.ai.models;

public class H5CallBackModel {

    private int action;
    private String callback;
    private int closeType;
    private DataEntity data;

    public int getAction() {
        return action;
    }

    public String getCallback() {
        return callback;
    }

    public int getCloseType() {
        return closeType;
    }

    public DataEntity getData() {
        return data;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Nested payload whose mobile and url strings stay null unless set.
     */
    public static class DataEntity {

        private String mobile;
        private String url;

        public String getMobile() {
            return mobile;
        }

        public String getUrl() {
            return url;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
