package com.ixleria.tools.ui;

import android.view.View;

/**
 * Tapping the reset button discards pending edits by resetting the edit view.
 */
class ResetClickListener implements View.OnClickListener {

	final ImgEditActivity activity;

	ResetClickListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the edit view is reset; the activity stays open and no result is set.
		activity.trimView.reset();
	}
}
