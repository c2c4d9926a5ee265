package com.ixleria.format;

import android.view.View;

/**
 * Goes to the next page with loop set to false.
 */
class ShowHideClickListener2 implements View.OnClickListener {
	
	final TestActivity activity;
	
	ShowHideClickListener2(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.engine.nextPage(false);
	}

}
