/*
 * Positive button handler. It calls the builder's positive listener, if one is set, with -1
 * (DialogInterface.BUTTON_POSITIVE), then dismisses and clears the builder's dialog.
 */
package com.ixleria.tools.ui;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final ReaderMenuDialog builder;

	PositiveClickListener(ReaderMenuDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		if (builder.positiveListener != null)
			builder.positiveListener.onClick(builder.dialog, -1);
		if (builder.dialog != null) {
			builder.dialog.dismiss();
			builder.dialog = null;
		}
	}
}
