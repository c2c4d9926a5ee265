/*
 * Menu button listener; it opens the activity's navigation menu on each press.
 */
package com.ixleria.explorer;

import android.view.View;

class ExActivityMenuButtonClick implements View.OnClickListener {
	final ExActivity activity;

	ExActivityMenuButtonClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showNavigationMenu();
	}
}
