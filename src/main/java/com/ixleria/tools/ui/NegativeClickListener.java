/*
 * Negative button handler. It calls the builder's negative listener, if one is set, with -2
 * (DialogInterface.BUTTON_NEGATIVE), then dismisses and clears the builder's dialog.
 */
package com.ixleria.tools.ui;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final ReaderMenuDialog builder;

	NegativeClickListener(ReaderMenuDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		if (builder.negativeListener != null)
			builder.negativeListener.onClick(builder.dialog, -2);
		if (builder.dialog != null) {
			builder.dialog.dismiss();
			builder.dialog = null;
		}
	}
}
