/*
 * Starts FAQActivity with an explicit intent built on the settings activity each time the view is
 * clicked.
 */
package com.belvavo.book;

import android.content.Intent;
import android.view.View;

class SettingFaqListener implements View.OnClickListener {
	SettingFaqListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, FAQActivity.class);
		this.activity.startActivity(intent);
	}

	final SettingActivity activity;
}
