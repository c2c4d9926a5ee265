/*
 * Asks the activity's edit view to rotate by 270 degrees on each tap.
 */
package com.ixleria.tools.ui;

import android.view.View;

class RotateLeftListener implements View.OnClickListener {

	final ImgEditActivity activity;

	RotateLeftListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.trimView.rotate(270);
	}
}
