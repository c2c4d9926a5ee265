/*
 * Stores explorer settings as typed getters and setters over the inherited prefs and editor, one
 * key per value. Each setter writes its key and calls commit at once, so a value is saved before
 * the setter returns. Getters take the caller's default where one is given; getDiskType and
 * getLayoutType fall back to 0.
 */
package com.ixleria.explorer;

import android.content.Context;

import com.ixleria.tools.util.Preferences;

/** 存储配置信息 */
public class ExplorerSettings extends Preferences {

	public ExplorerSettings(Context context) {
		super(context);
	}

	public int getDiskType() {
		return prefs.getInt("ex_disk_type", 0);
	}

	public void setDiskType(int diskType) {
		editor.putInt("ex_disk_type", diskType);
		editor.commit();
	}

	public void setLocalDir(String localDir) {
		editor.putString("ex_local_dir", localDir);
		editor.commit();
	}

	public boolean getHelpExplorer(boolean defaultValue) {
		return prefs.getBoolean("ex_help_explorer", defaultValue);
	}

	public int getLayoutType() {
		return prefs.getInt("ex_layout_type", 0);
	}

	public String getLocalDir(String defaultValue) {
		return prefs.getString("ex_local_dir", defaultValue);
	}

	public void setLayoutType(int layoutType) {
		editor.putInt("ex_layout_type", layoutType);
		editor.commit();
	}

	public void setHelpExplorer(boolean isHelped) {
		editor.putBoolean("ex_help_explorer", isHelped);
		editor.commit();
	}

	public String getBaiduAuth() {
		// The null default means no saved token, which BaiduNavigator treats as logged out.
		return prefs.getString("ex_baidu_auth", null);
	}

	public void setVdiskDir(String vdiskDir) {
		editor.putString("ex_vdisk_dir", vdiskDir);
		editor.commit();
	}

	public String getVdiskDir(String rootDir) {
		return prefs.getString("ex_vdisk_dir", rootDir);
	}

	public void setBaiduDir(String baiduDir) {
		editor.putString("ex_baidu_dir", baiduDir);
		editor.commit();
	}

	public String getBaiduDir(String rootDir) {
		return prefs.getString("ex_baidu_dir", rootDir);
	}

	public void setBaiduAuth(String baiduAuth) {
		editor.putString("ex_baidu_auth", baiduAuth);
		editor.commit();
	}

}
