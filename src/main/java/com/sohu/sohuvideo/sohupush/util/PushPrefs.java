/*
 * Static get and put helpers for int, long and String values kept in one private SharedPreferences
 * file named by PREF_NAME; each call fetches the preferences from the given Context.
 */
package com.sohu.sohuvideo.sohupush.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类说明：数据存储
 *
 */
public class PushPrefs {

    private final static String PREF_NAME = "shsoketpush";

    public static int getInt(Context mContext, String key, int def) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, def);
    }

    public static long getLong(Context mContext, String key, long def) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getLong(key, def);
    }

    public static String getString(Context mContext, String key, String def) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, def);
    }

    public static void putInt(Context mContext, String key, int value) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk in the background, as in
        // the other put methods, so a following get sees the new value.
        sharedPrefs.edit().putInt(key, value).apply();
    }

    public static void putLong(Context mContext, String key, long value) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPrefs.edit().putLong(key, value).apply();
    }

    public static void putString(Context mContext, String key, String value) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }

}
