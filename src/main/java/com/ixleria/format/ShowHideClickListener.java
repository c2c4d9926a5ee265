package com.ixleria.format;

import android.view.View;

/**
 * Goes to the previous page with loop set to false.
 */
class ShowHideClickListener implements View.OnClickListener {
	
	final TestActivity activity;
	
	ShowHideClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.engine.prevPage(false);
	}

}
