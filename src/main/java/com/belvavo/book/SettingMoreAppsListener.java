/*
 * Opens the more-apps page in the browser from the settings screen on click.
 */
package com.belvavo.book;

import android.view.View;

class SettingMoreAppsListener implements
		View.OnClickListener {
	SettingMoreAppsListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BookUtil.openMyApps(this.activity);
	}

	final SettingActivity activity;
}
