/*
 * Holds a delete result as an int success flag and a tips string; values are set through setters
 * and not interpreted here.
 */
package com.sohu.ai.models;

public class AISessionDelData {
    private int isDelSuccess;
    private String delTips;

    public String getDelTips() {
        return delTips;
    }

    public int getIsDelSuccess() {
        return isDelSuccess;
    }

    public void setDelTips(String delTips) {
        this.delTips = delTips;
    }

    public void setIsDelSuccess(int isDelSuccess) {
        this.isDelSuccess = isDelSuccess;
    }
}
