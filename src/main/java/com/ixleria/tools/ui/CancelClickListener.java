/*
 * Closes the image edit activity on a tap, without setting any result itself.
 */
package com.ixleria.tools.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ImgEditActivity activity;

	CancelClickListener(ImgEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
