/*
 * Shows the settings activity's version dialog when the view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class SettingVersionListener implements
		View.OnClickListener {
	SettingVersionListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showVersionDialog();
	}

	final SettingActivity activity;
}
