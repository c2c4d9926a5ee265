/*
 * Handles the navigation menu: the chosen entry is found by matching its text against localized
 * names, then it changes a stored setting, moves the browser or opens a dialog.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class ExActivityMenuClick implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivityMenuClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.getString(StringResourceIds.lex_layout_table).equals(activity.bottomMenuItems.get(which).text)) {
			// Table layout stores 0 and list layout 1, in each case before setColumnMode is
			// called.
			activity.settings.setLayoutType(0);
			activity.listView.setColumnMode();
		} else if (activity.getString(StringResourceIds.lex_layout_list).equals(activity.bottomMenuItems.get(which).text)) {
			activity.settings.setLayoutType(1);
			activity.listView.setColumnMode();
		} else if (activity.getString(StringResourceIds.lex_disk_local).equals(activity.bottomMenuItems.get(which).text)) {
			// The three disk entries store 0, 1 and 2 in that order, each before initNavigator
			// rebuilds the browser.
			activity.settings.setDiskType(0);
			activity.initNavigator();
		} else if (activity.getString(StringResourceIds.lex_disk_vdisk).equals(activity.bottomMenuItems.get(which).text)) {
			activity.settings.setDiskType(1);
			activity.initNavigator();
		} else if (activity.getString(StringResourceIds.lex_disk_baidu).equals(activity.bottomMenuItems.get(which).text)) {
			activity.settings.setDiskType(2);
			activity.initNavigator();
		} else if (activity.getString(StringResourceIds.lex_home).equals(activity.bottomMenuItems.get(which).text)) {
			// Disk type 0 goes to homePath; every other disk type returns to the browser's start
			// path.
			if (activity.settings.getDiskType() == 0) {
				activity.navigator.setCurrentPath(activity.homePath);
			} else {
				activity.navigator.resetToStartPath();
			}
			// Both home branches reload through reloadList after the path is set.
			activity.navigator.reloadList();
		} else if (activity.getString(StringResourceIds.lex_search).equals(activity.bottomMenuItems.get(which).text)) {
			// Search turns multi-select off first, while the multi-select entry turns it on and
			// then refreshes the bottom bar.
			activity.listView.setMultiSelect(false);
			activity.showSearchDialog();
		} else if (activity.getString(StringResourceIds.lex_add).equals(activity.bottomMenuItems.get(which).text)) {
			activity.showAddDialog();
		} else if (activity.getString(StringResourceIds.lex_multi_select).equals(activity.bottomMenuItems.get(which).text)) {
			activity.listView.setMultiSelect(true);
			activity.updateBottomBar();
		} else if (activity.getString(StringResourceIds.lex_login).equals(activity.bottomMenuItems.get(which).text)) {
			// Login goes through the activity's network check and load, the same call
			// ExActivityDataCallback makes after an operation.
			activity.checkNetworkAndLoad();
		} else if (activity.getString(StringResourceIds.lex_logout).equals(activity.bottomMenuItems.get(which).text)) {
			// The logout entry only calls logout on the browser here.
			activity.navigator.logout();
		}
	}
}
