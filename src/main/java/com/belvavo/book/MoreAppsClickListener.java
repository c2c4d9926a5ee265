/*
 * Dialog button handler that opens the more-apps page in the browser for its activity. It does
 * this whatever button index is passed.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.DialogInterface;

final class MoreAppsClickListener implements
		DialogInterface.OnClickListener {
	MoreAppsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		BookUtil.openMyApps(this.activity);
	}

	final Activity activity;
}
