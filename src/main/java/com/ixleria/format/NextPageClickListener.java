package com.ixleria.format;

import android.view.View;

/**
 * Goes to the next page with keepSelection set to false.
 */
class NextPageClickListener implements View.OnClickListener {
	
	final TestActivity activity;
	
	NextPageClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The engine is read from the activity at each click, so a replaced engine is the one
		// used.
		activity.engine.nextPage(false);
	}

}
