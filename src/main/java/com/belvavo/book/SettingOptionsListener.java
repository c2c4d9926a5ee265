package com.belvavo.book;

import android.view.View;

class SettingOptionsListener implements
		View.OnClickListener {
	SettingOptionsListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finishWithResult();
	}

	final SettingActivity activity;
}
