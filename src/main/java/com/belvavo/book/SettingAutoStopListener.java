/*
 * Opens the auto-stop dialog through the settings activity's shared dialogs object when clicked.
 */
package com.belvavo.book;

import android.view.View;

class SettingAutoStopListener implements
		View.OnClickListener {
	SettingAutoStopListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialogs.showAutoStopDialog();
	}

	final SettingActivity activity;
}
