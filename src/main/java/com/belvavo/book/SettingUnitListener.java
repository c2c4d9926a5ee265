/*
 * Opens the unit dialog through the settings activity's shared dialogs object when clicked.
 */
package com.belvavo.book;

import android.view.View;

class SettingUnitListener implements
		View.OnClickListener {
	SettingUnitListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.dialogs.showUnitDialog();
	}

	final SettingActivity activity;
}
