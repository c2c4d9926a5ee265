/*
 * Wraps the app's default SharedPreferences with typed accessors for a first-run flag, a stored
 * version number and a data directory. One Editor is obtained in the constructor and reused. Every
 * setter commits synchronously before returning.
 */
package com.ixleria.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.preference.PreferenceManager;

public class Preferences {

	protected SharedPreferences prefs = null;
	protected Editor editor = null;
	protected Context context = null;
	
	public Preferences(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	}
	
	/**
	 * 注册监听，设置改变时触发
	 * @param listener
	 */
	public void registerListener(OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * 反注册监听
	 * @param listener
	 */
	public void unregisterListener(OnSharedPreferenceChangeListener listener) {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * 清除配置
	 */
	public void clearAll() {
		// Removes every key, including first_time, so isFirstTime returns true again afterwards.
		editor.clear();
		editor.commit();

	}
		
	public boolean isFirstTime() {
		// Defaults to true until markFirstTimeDone has stored false.
		return prefs.getBoolean("first_time", true);
	}
	
	public void markFirstTimeDone() {
		editor.putBoolean("first_time", false);
		editor.commit();
	}

	public void setVersion(int version) {
		editor.putInt("version", version);
		editor.commit();
	}
	
	public int getVersion() {
		// -2 is returned when no version has been stored.
		return prefs.getInt("version", -2);
	}
	
	/**
	 * 取得数据文件所在目录
	 * @return
	 */
	public String getDataDir() {
		// Null until setDataDir has stored a value.
		return prefs.getString("data_dir", null);
	}
	
	public void setDataDir(String dataDir) {
		editor.putString("data_dir", dataDir);
		editor.commit();
	}
}
