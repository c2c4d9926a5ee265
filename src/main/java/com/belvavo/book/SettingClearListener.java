/*
 * Asks the settings activity to show its clear dialog when the view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class SettingClearListener implements
		View.OnClickListener {
	SettingClearListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showClearDialog();
	}

	final SettingActivity activity;
}
