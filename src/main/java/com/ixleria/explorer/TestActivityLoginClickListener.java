/*
 * Forwards a button click in TestActivity to its navigator's login; the clicked view is not used.
 */
package com.ixleria.explorer;

import android.view.View;

final class TestActivityLoginClickListener implements
		View.OnClickListener {
	final TestActivity activity;

	TestActivityLoginClickListener(TestActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Logs in on each click.
	 */
	public void onClick(View view) {
		this.activity.navigator.login();		
	}
}
