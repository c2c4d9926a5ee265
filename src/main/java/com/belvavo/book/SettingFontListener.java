/*
 * Creates a new FontScaleDialog for the settings activity on every click and shows it.
 */
package com.belvavo.book;

import android.view.View;

class SettingFontListener implements
		View.OnClickListener {
	SettingFontListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new FontScaleDialog(this.activity).showFontDialog();
	}

	final SettingActivity activity;
}
