/*
 * Neutral button handler. It calls the builder's neutral listener, if one is set, with -3
 * (DialogInterface.BUTTON_NEUTRAL), then dismisses and clears the builder's dialog.
 */
package com.ixleria.tools.ui;

import android.view.View;

class NeutralClickListener implements View.OnClickListener {
	final ReaderMenuDialog builder;

	NeutralClickListener(ReaderMenuDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		if (builder.neutralListener != null)
			builder.neutralListener.onClick(builder.dialog, -3);
		if (builder.dialog != null) {
			builder.dialog.dismiss();
			builder.dialog = null;
		}
	}
}
