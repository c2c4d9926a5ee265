package com.ixleria.explorer;

import com.ixleria.tools.ui.DismissCallback;

/**
 * Clears the help flag when the help tip closes.
 */
class ExActivityHelpDismiss implements DismissCallback {
	/**
	 * Holds the activity whose settings receive the cleared help flag.
	 */
	final ExActivity activity;

	ExActivityHelpDismiss(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.settings.setHelpExplorer(false);
	}
}
