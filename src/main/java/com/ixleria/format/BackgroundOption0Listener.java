/*
 * Click handler for the first background button. It stores choice 0 and saves it to settings,
 * tells the listener if one is set, then restarts the dialog's auto-hide countdown.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption0Listener implements View.OnClickListener {
	final FormatSettingsDialog owner;

	public void onClick(View view) {
		owner.backgroundChoice = 0;

		owner.settings.setBackground(owner.backgroundChoice);

		if (owner.listener != null) {
			owner.listener.onBackgroundChanged();
		}
		owner.scheduleAutoHide();
	}

	BackgroundOption0Listener(FormatSettingsDialog formatsettingsdialog) {
		super();
		owner = formatsettingsdialog;
	}
}
