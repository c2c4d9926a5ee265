package com.belvavo.book;

import android.view.View;

class SettingAboutListener implements
		View.OnClickListener {
	SettingAboutListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new SettingEditDialog(this.activity).showFontDialog();
	}

	final SettingActivity activity;
}
