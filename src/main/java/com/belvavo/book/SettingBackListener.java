/*
 * Leaves the settings screen through finishWithResult when the back view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class SettingBackListener implements
		View.OnClickListener {
	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finishWithResult();
	}

	final SettingActivity activity;
}
