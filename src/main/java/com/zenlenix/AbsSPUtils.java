/*
 * Wraps one SharedPreferences file named after the package, opened in multi-process mode, with
 * typed getters and setters. Each setter, removal or clear commits synchronously before returning.
 */
package com.zenlenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AbsSPUtils {
	/**
	 * Needs AbsBaseApp.sInst, so instances can only be made after the Application's onCreate has
	 * run.
	 */
	protected AbsSPUtils(){
		sp = AbsBaseApp.sInst.getSharedPreferences(AbsBaseApp.sInst.getPackageName(), Context.MODE_MULTI_PROCESS);
	}
	
	protected SharedPreferences sp = null;
	protected static AbsSPUtils config;


	public void clear() {
		Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	public boolean has(String key) {
		return sp.contains(key);
	}
	
	public void remove(String key) {
		Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	public void setBool(String key, boolean v) {
		Editor editor = sp.edit();
		editor.putBoolean(key, v);
		editor.commit();
	}

	public boolean getBool(String key, boolean v) {
		// The second argument of each getter is the default returned when the key is absent.
		return sp.getBoolean(key, v);
	}

	public void setInt(String key, int v) {
		Editor editor = sp.edit();
		editor.putInt(key, v);
		editor.commit();
	}

	public int getInt(String key, int v) {
		return sp.getInt(key, v);
	}

	public void setLong(String key, long v) {
		Editor editor = sp.edit();
		editor.putLong(key, v);
		editor.commit();
	}

	public long getLong(String key, long v) {
		return sp.getLong(key, v);
	}

	public void setString(String key, String v) {
		Editor editor = sp.edit();
		editor.putString(key, v);
		editor.commit();
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return sp.getString(key, null);
	}
	
	public void setFloat(String key, float v){
		Editor editor = sp.edit();
		editor.putFloat(key, v);
		editor.commit();
	}

	public float getFloat(String key, float v) {
		return sp.getFloat(key, v);
	}
}
