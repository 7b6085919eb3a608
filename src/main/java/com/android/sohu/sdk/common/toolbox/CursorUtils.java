/*
 * Reads one column of the cursor's current row by column name, returning a default instead of
 * failing when the name is unknown: 0 for numbers, an empty string for text. The cursor must
 * already be positioned on a row.
 */
package com.android.sohu.sdk.common.toolbox;

import android.database.Cursor;

/**
 * <p>
 * 游标工具类
 * </p>
 * 
 */
public class CursorUtils
{

    /**
     * 获取int类型
     */
    public static int getInt(Cursor cursor, String column)
    {
        int result = 0;
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown name, which keeps the default.
        if (index != -1)
        {
            result = cursor.getInt(index);
        }
        return result;
    }
    
    /**
     * 获取long类型
     */
    public static long getLong(Cursor cursor, String column)
    {
        long result = 0;
        int index = cursor.getColumnIndex(column);
        if (index != -1)
        {
            result = cursor.getLong(index);
        }
        return result;
    }
    
    /**
     * 获取String类型
     */
    public static String getString(Cursor cursor, String column)
    {
        String result = "";
        int index = cursor.getColumnIndex(column);
        if (index != -1)
        {
            result = cursor.getString(index);
        }
        return result;
    }
    
}
