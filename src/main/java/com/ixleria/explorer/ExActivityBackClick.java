/*
 * Back button listener; it hands each press to the activity's handleBack.
 */
package com.ixleria.explorer;

import android.view.View;

class ExActivityBackClick implements View.OnClickListener {
	final ExActivity activity;

	ExActivityBackClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
