package com.sohu.sohuvideo.sdk.android.uploadpic.model;

import java.util.ArrayList;

/**
 * What was left of a batch when it timed out: uploads not finished, batch size and the byte size
 * of each request's first file.
 */
public class UploadTimeOutModel {

    private int leftCount;

    private int totalCount;

    private ArrayList<Integer> sizeArray;

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<Integer> getSizeArray() {
        return sizeArray;
    }

    public void setSizeArray(ArrayList<Integer> sizeArray) {
        this.sizeArray = sizeArray;
    }
}
