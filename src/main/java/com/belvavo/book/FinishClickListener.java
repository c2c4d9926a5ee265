/*
 * Closes the search activity when its view is clicked.
 */
package com.belvavo.book;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	FinishClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	final SearchActivity activity;
}
