/*
 * Holds two lists of PhoneZoneModel entries, defaultArray and sortArray, on top of
 * AbstractBaseModel. Both start as null, and the setters and getters pass the same list references
 * through without copying them.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.util.List;

/**
 * 电话区号数据model
 */
public class PhoneZoneDataModel extends AbstractBaseModel {

    private List<PhoneZoneModel> defaultArray;
    private List<PhoneZoneModel> sortArray;

    public List<PhoneZoneModel> getDefaultArray() {
        return defaultArray;
    }

    public List<PhoneZoneModel> getSortArray() {
        return sortArray;
    }

    public void setDefaultArray(List<PhoneZoneModel> defaultArray) {
        this.defaultArray = defaultArray;
    }

    public void setSortArray(List<PhoneZoneModel> sortArray) {
        this.sortArray = sortArray;
    }
}
