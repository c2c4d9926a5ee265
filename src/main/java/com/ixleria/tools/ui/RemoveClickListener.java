package com.ixleria.tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Deletes the source file, then returns RESULT_OK with an empty intent and closes.
 */
class RemoveClickListener implements View.OnClickListener {

	final ImgEditActivity activity;

	RemoveClickListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The file is deleted before the result is set and the activity closes. The intent carries
		// no extras.
		activity.deleteSourceFile();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
