package com.sohu.trafficstatistics.model;

import com.sohu.trafficstatistics.saver.TrafficSaver;

import java.io.File;

/**
 * Kind of traffic a record counts. The value is what the "traffic" table stores.
 */
public enum DataType {
    DATA(1, "data"),
    IMAGE(2, "image");

    private final int value;
    private final String dirName;

    DataType(int value, String dirName) {
        this.value = value;
        this.dirName = dirName;
    }

    public int getValue() {
        return value;
    }

    /**
     * Directory the statistics of this kind are exported to.
     */
    public String getPath() {
        return new File(TrafficSaver.getExportDir(), dirName).getPath();
    }

    public static DataType fromValue(int value) {
        for (DataType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DATA;
    }
}
