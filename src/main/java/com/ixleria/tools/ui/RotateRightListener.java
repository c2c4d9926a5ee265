/*
 * Asks the activity's edit view to rotate by 90 degrees on each tap.
 */
package com.ixleria.tools.ui;

import android.view.View;

class RotateRightListener implements View.OnClickListener {

	final ImgEditActivity activity;

	RotateRightListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.trimView.rotate(90);
	}
}
