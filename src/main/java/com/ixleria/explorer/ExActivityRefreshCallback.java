package com.ixleria.explorer;

import com.ixleria.tools.ui.DismissCallback;

/**
 * Clears the busy flag when the logout dialog closes.
 */
class ExActivityRefreshCallback implements DismissCallback {
	final ExActivity activity;

	ExActivityRefreshCallback(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.settings.setHelpExplorer(false);
	}
}
