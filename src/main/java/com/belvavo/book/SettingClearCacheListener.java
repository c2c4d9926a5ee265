package com.belvavo.book;

import android.view.View;

class SettingClearCacheListener implements
		View.OnClickListener {
	SettingClearCacheListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.settingsAdapter.showUnitDialog();
	}

	final SettingActivity activity;
}
