package com.ixleria.explorer;

import android.view.View;

final class TestActivityStopClickListener implements
		View.OnClickListener {
	final TestActivity activity;

	TestActivityStopClickListener(TestActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Logs out on each click.
	 */
	public void onClick(View view) {
		this.activity.navigator.logout();
	}
}
