/*
 * Reset dialog button handler that clears the data through the settings activity, whatever button
 * index arrives.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class SettingResetConfirmListener implements
		DialogInterface.OnClickListener {
	SettingResetConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		this.activity.clearData();
	}

	final SettingActivity activity;
}
