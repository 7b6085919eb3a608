/*
 * Converts nullable Booleans to 1 or 0 for the database and back; null is stored as 0 and read as
 * false, and only exactly 1 reads back as true.
 */
package com.sohu.sohuvideo.sdk.android.tools.convert;

//将数据库中，1、0值，转换成Boolean.TRUE、Boolean.FALSE
public class DbBooleanConvert {

    public Integer convertToDatabaseValue(Boolean entityProperty) {
        return entityProperty != null ? (entityProperty ? 1 : 0) : 0;
    }

    public Boolean convertToEntityProperty(Integer databaseValue) {
        return databaseValue != null ? databaseValue == 1 : Boolean.FALSE;
    }
}
