/*
 * Wrapper over one private SharedPreferences file, named at construction, that shares a single
 * editor. Every write commits immediately. Missing strings read as null unless a default is given,
 * and missing booleans read as false.
 */
package com.quarilia.bgclouds.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore
{
	SharedPreferences.Editor editor;

	Context context;
	
	SharedPreferences prefs;

	public PrefsStore(Context context, String name)
	{
		this.context = context;
		prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final void putString(String key, String value)
	{
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Only true is ever stored here; remove clears a flag, after which getBoolean returns false.
	 */
	public final void setFlag(String key) 
	{
		editor.putBoolean(key, true);
		editor.commit();
	}

	public final String getString(String key)
	{
		return prefs.getString(key, null);
	}

	public final String getString(String key, String defaultValue) 
	{
		return prefs.getString(key, defaultValue);
	}

	public final Boolean getBoolean(String key)
	{
		return prefs.getBoolean(key, false);
	}

	public final void remove(String key)
	{
		editor.remove(key);
		editor.commit();
	}

	public final void clear()
	{
		editor.clear();
		editor.commit();
	}
}
