/*
 * Base for SharedPreferences helpers. A subclass names its file in the constructor, and every read
 * and write opens that file again through getPrefs. Writes commit synchronously and return whether
 * the commit succeeded. A preferences_version int lets subclasses stamp a version number from
 * init.
 */
package com.sohu.ai.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述 SharedPreferences访问的基类，各模块助手类的基类。
 */
public abstract class PreferenceBase {
    private String prefsName;
    protected Context context;

    public PreferenceBase(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
        // init runs inside this constructor before any subclass field initializers, so an override
        // may only rely on context, prefsName and static constants such as currentVersion.
        init();
    }

    protected abstract void init();

    /**
     * 获取SharedPreferences对象。
     *
     * @return SharedPreferences对象。
     */
    protected SharedPreferences getPrefs() {
        // MODE_MULTI_PROCESS asks the platform to reload the file if another process has changed
        // it; the object is fetched on every access, not cached here.
        return context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
    }

    public boolean putBoolean(String paramString, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = getPrefs().edit();
        localEditor.putBoolean(paramString, paramBoolean);
        // commit writes to disk before it returns and reports success; the putInt and putLong
        // methods below work the same way.
        return localEditor.commit();
    }

    protected int getPreferencesVersion() {
        return getPrefs().getInt("preferences_version", 0);
    }

    protected boolean putInt(String paramString, int paramInt) {
        SharedPreferences.Editor localEditor = getPrefs().edit();
        localEditor.putInt(paramString, paramInt);
        return localEditor.commit();
    }

    protected boolean putLong(String paramString, long paramLong) {
        SharedPreferences.Editor localEditor = getPrefs().edit();
        localEditor.putLong(paramString, paramLong);
        return localEditor.commit();
    }

    /**
     * 获取boolean类型的配置项的值
     *
     * @param paramString       配置项的键值
     * @param paramBoolean      如果没有此项配置，为其设置的默认值
     * @return 返回已配置的boolean类型值
     */
    public boolean getBoolean2(String paramString, boolean paramBoolean) {
        return getPrefs().getBoolean(paramString, paramBoolean);
    }

    protected int getInt2(String paramString, int paramInt) {
        return getPrefs().getInt(paramString, paramInt);
    }

    protected long getLong2(String paramString, long paramLong) {
        return getPrefs().getLong(paramString, paramLong);
    }

    protected String getString2(String paramString1, String paramString2) {
        return getPrefs().getString(paramString1, paramString2);
    }

    protected boolean setPreferencesVersion(int paramInt) {
        // A version of 0 or less is not written and gives false, because 0 is the default that
        // getPreferencesVersion returns for a file with no version.
        if (paramInt > 0) {
            return putInt("preferences_version", paramInt);
        }
        return false;
    }
}
