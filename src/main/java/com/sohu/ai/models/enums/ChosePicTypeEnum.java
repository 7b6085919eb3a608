/*
 * Tags each picture-choosing type with a public integer index, 0 or 1.
 */
package com.sohu.ai.models.enums;

/**
 *  描述:choose pic类型,默认的是8张，用户单独头像并且剪切的凡是只能是单选
 */
public enum ChosePicTypeEnum {
    CHOSE_PIC_NORMAL(0),
    USER_SINGLE_AND_CUT(1);

    public int index;

    private ChosePicTypeEnum(int index) {
        this.index = index;
    }
}
