/*
 * Forwards a button click in TestActivity to its navigator's logout; the clicked view is not used.
 */
package com.ixleria.explorer;

import android.view.View;

final class TestActivityLogoutClickListener implements
		View.OnClickListener {
	final TestActivity activity;

	TestActivityLogoutClickListener(TestActivity activity) {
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
