/*
 * Base class for one named preference file. A subclass passes the name to the constructor,
 * implements initPreferenceChanges, and reads and writes typed values through the getters and
 * updateValue overloads. Each read fetches the SharedPreferences object from the Context again,
 * using MODE_MULTI_PROCESS. Most writes share one cached Editor and use apply, while the Set
 * overload, clear and removeKey each use a new editor. A version number is stored under
 * KEY_PREFERENCES_VERSION, so subclasses can compare it with their own.
 */
package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

/**
 * 配置文件基类
 */
public abstract class SharedPreferencesHelper {
	protected Context mContext;
	private String mName;
	private Editor editor;

	public static final String KEY_PREFERENCES_VERSION = "preferences_version";
	public static final int DEFAULT_PREFERENCES_VERSION = 0;

	protected int getVersion() {
		return getPreference().getInt(KEY_PREFERENCES_VERSION, DEFAULT_PREFERENCES_VERSION);
	}

	/**
	 * Only positive versions are stored. 0 or a negative value returns false and leaves the stored
	 * version unchanged.
	 */
	protected boolean updateVersion(int version) {
		if (version > 0) {
			return updateValue(KEY_PREFERENCES_VERSION, version);
		}
		return false;
	}

	public SharedPreferencesHelper(Context context, final String name) {
		mContext = context;
		mName = name;
		// initPreferenceChanges runs here, before the subclass's field initializers and
		// constructor body, so an implementation can rely on mContext and mName but not on the
		// subclass's own fields.
		initPreferenceChanges();
	}

	protected abstract void initPreferenceChanges();

	protected SharedPreferences getPreference() {
		return mContext.getSharedPreferences(mName, Context.MODE_MULTI_PROCESS);
	}

	public Context getContext(){
		return mContext;
	}

	/**
	 * Created on first use and then reused, so each apply on it also writes any puts that earlier
	 * updateValue calls left on this editor.
	 */
	protected Editor getEditor() {
		if (editor == null) {
			editor = getPreference().edit();
		}
		return editor;
	}

	protected int getInt(final String key, final int _default) {
		return getPreference().getInt(key, _default);
	}

	protected String getString(final String key, final String _default) {
		return getPreference().getString(key, _default);
	}

	protected float getFloat(final String key, final float _default) {
		return getPreference().getFloat(key, _default);
	}

	protected long getLong(final String key, final long _default) {
		return getPreference().getLong(key, _default);
	}

	public boolean getBoolean(final String key, final boolean _default) {
		return getPreference().getBoolean(key, _default);
	}

	public Set<String> getStringSet(final String key, final Set<String> _default) {
		return getPreference().getStringSet(key, _default);
	}

	/**
	 * apply writes asynchronously and reports no outcome, so each updateValue returns true without
	 * knowing whether the write succeeded.
	 */
	public boolean updateValue(final String key, final String _default) {
		Editor editor = getEditor();
		editor.putString(key, _default);
		editor.apply();
		return true;
	}

	protected boolean updateValue(final String key, final Set<String> _default) {
		long begin = System.currentTimeMillis();
		SharedPreferences.Editor editor = getPreference().edit();
		editor.putStringSet(key, _default);
		editor.apply();
		return true;
	}

	protected boolean updateValue(final String key, final int _default) {
		Editor editor = getEditor();
		editor.putInt(key, _default);
		editor.apply();
		return true;
	}

	public boolean updateValue(final String key, final boolean _default) {
		Editor editor = getEditor();
		editor.putBoolean(key, _default);
		editor.apply();
		return true;
	}

	protected boolean updateValue(final String key, final float _default) {
		Editor editor = getEditor();
		editor.putFloat(key, _default);
		editor.apply();
		return true;
	}

	protected boolean updateValue(final String key, final long _default) {
		Editor editor = getEditor();
		editor.putLong(key, _default);
		editor.apply();
		return true;
	}

	/**
	 * clear and removeKey use commit instead, which writes synchronously and returns whether the
	 * write succeeded.
	 */
	public boolean clear() {
		final Editor editor = getPreference().edit();
		editor.clear();
		return editor.commit();
	}

	protected boolean removeKey(final String key) {
		final Editor editor = getPreference().edit();
		editor.remove(key);
		return editor.commit();
	}
}
