/*
 * Maps each choose mode to a fixed public integer index, 0, 1 or 3, that callers can look up.
 */
package com.sohu.ai.models.enums;

/**
 *  描述:choose mode,多选或者单选
 */
public enum ChoseModeEnum {
    MULTI(0),
    SINGLE(1),
    SINGLE_NO_PREVIEW(3);

    public int index;

    private ChoseModeEnum(int index) {
        this.index = index;
    }

    /**
     * Scans every constant in order; an index with no match, such as 2, returns null rather than a
     * default.
     */
    public static ChoseModeEnum getChoseModeEnumByIndex(int index) {
        ChoseModeEnum[] types = ChoseModeEnum.values();
        for (ChoseModeEnum t : types) {
            if (t.index == index) {
                return t;
            }
        }
        return null;
    }
}
