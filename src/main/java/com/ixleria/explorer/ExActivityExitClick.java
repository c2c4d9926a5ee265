/*
 * Exit button; it ends the activity through finishWithResult with no result.
 */
package com.ixleria.explorer;

import android.view.View;

class ExActivityExitClick implements View.OnClickListener {
	final ExActivity activity;

	ExActivityExitClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finishWithResult(null, false);
	}
}
