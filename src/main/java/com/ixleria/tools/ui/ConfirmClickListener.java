/*
 * On a tap, crops and saves the edited image, then returns RESULT_OK with an empty intent and
 * closes the activity.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ImgEditActivity activity;

	ConfirmClickListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		activity.cropAndSave();
		// The result is set before finish so that the caller receives it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
