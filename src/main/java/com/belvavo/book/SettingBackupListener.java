package com.belvavo.book;

import android.view.View;

class SettingBackupListener implements
		View.OnClickListener {
	SettingBackupListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showClearDialog();
	}

	final SettingActivity activity;
}
