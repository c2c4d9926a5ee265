package com.ixleria.explorer;

import android.view.View;

/**
 * Any click on its view opens the main menu.
 */
class ExActivityActionClick implements View.OnClickListener {
	final ExActivity activity;

	ExActivityActionClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showNavigationMenu();
	}
}
