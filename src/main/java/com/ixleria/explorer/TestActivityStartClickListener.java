package com.ixleria.explorer;

import android.view.View;

final class TestActivityStartClickListener implements
		View.OnClickListener {
	final TestActivity activity;

	TestActivityStartClickListener(TestActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Starts the browser's current operation again on each click.
	 */
	public void onClick(View view) {
		this.activity.navigator.startOperation();		
	}
}
