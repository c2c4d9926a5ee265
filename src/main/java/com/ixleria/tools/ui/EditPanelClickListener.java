package com.ixleria.tools.ui;

import android.view.View;

/**
 * Tapping the panel discards pending edits by resetting the edit view.
 */
class EditPanelClickListener implements View.OnClickListener {

	final ImgEditActivity activity;

	EditPanelClickListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.trimView.reset();
	}
}
