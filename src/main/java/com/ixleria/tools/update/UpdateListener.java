/*
 * Turns download outcomes for UpdateManager into an install, a finish call or a failure dialog.
 */
package com.ixleria.tools.update;

import com.ixleria.tools.StringRes;

class UpdateListener implements ResultCallback {

	final UpdateManager owner;

	UpdateListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int result, Object tag) {
		// Unboxing needs an Integer tag, and only tag 1, which download passes, is acted on.
		int tagint = (Integer) tag;
		if (tagint == 1) {
			if (result == FileDownloader.RESULT_CANCEL) {
				owner.onFinished();
			} else if (result == FileDownloader.RESULT_SUCCESS) {
				owner.installApk();
				owner.onFinished();
			} else {
				owner.showUpdateDialog(owner.activity.getString(StringRes.itools_net_update_failed), true);
			}
		}		
	}

}
