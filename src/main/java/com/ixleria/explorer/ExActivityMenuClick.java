package com.ixleria.explorer;

import android.content.DialogInterface;

/**
 * Entries are matched by localized title; layout mode 0 is table and 1 is list.
 */
class ExActivityMenuClick implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivityMenuClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.getString(StringResourceIds.lex_layout_table).equals(activity.mainMenu.get(which).title)) {
			activity.config.setLayoutMode(0);
			activity.listView.refreshLayout();
		} else if (activity.getString(StringResourceIds.lex_layout_list).equals(activity.mainMenu.get(which).title)) {
			activity.config.setLayoutMode(1);
			activity.listView.refreshLayout();
		} else if (activity.getString(StringResourceIds.lex_disk_local).equals(activity.mainMenu.get(which).title)) {
			// Disk types are 0 local, 1 vdisk and 2 baidu; each change then switches disk.
			activity.config.setDiskType(0);
			activity.changeDisk();
		} else if (activity.getString(StringResourceIds.lex_disk_vdisk).equals(activity.mainMenu.get(which).title)) {
			activity.config.setDiskType(1);
			activity.changeDisk();
		} else if (activity.getString(StringResourceIds.lex_disk_baidu).equals(activity.mainMenu.get(which).title)) {
			activity.config.setDiskType(2);
			activity.changeDisk();
		} else if (activity.getString(StringResourceIds.lex_home).equals(activity.mainMenu.get(which).title)) {
			// Only the local disk returns to homePath; remote disks restore their stored path.
			if (activity.config.getDiskType() == 0) {
				activity.browser.setCurrentPath(activity.homePath);
			} else {
				activity.browser.restorePath();
			}
			// Both home branches reload through startLogin after the path is set.
			activity.browser.startLogin();
		} else if (activity.getString(StringResourceIds.lex_search).equals(activity.mainMenu.get(which).title)) {
			// Multi select is turned off before searching so results open on a tap.
			activity.listView.setMultiSelect(false);
			activity.showSearchDialog();
		} else if (activity.getString(StringResourceIds.lex_add).equals(activity.mainMenu.get(which).title)) {
			activity.showCreateFolderDialog();
		} else if (activity.getString(StringResourceIds.lex_multi_select).equals(activity.mainMenu.get(which).title)) {
			activity.listView.setMultiSelect(true);
			activity.updateToolbar();
		} else if (activity.getString(StringResourceIds.lex_login).equals(activity.mainMenu.get(which).title)) {
			activity.login();
		} else if (activity.getString(StringResourceIds.lex_logout).equals(activity.mainMenu.get(which).title)) {
			// The logout entry only calls refresh on the browser here.
			activity.browser.refresh();
		}
	}
}
