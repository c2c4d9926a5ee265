package com.belvavo.book;

import android.view.View;

class SettingUpdateListener implements
		View.OnClickListener {
	SettingUpdateListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showVersionDialog();
	}

	final SettingActivity activity;
}
