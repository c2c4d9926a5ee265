/*
 * Click handler for the second background button. It records choice 1 and saves it, notifies any
 * settings listener, and restarts the auto-hide timer so the dialog stays open 5 more seconds.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption1Listener implements View.OnClickListener {
    final FormatSettingsDialog owner;

    public void onClick(View view) {
		owner.backgroundChoice = 1;

		owner.settings.setBackground(owner.backgroundChoice);
		if (owner.listener != null) {
			owner.listener.onBackgroundChanged();
		}
		owner.scheduleAutoHide();
    }

    BackgroundOption1Listener(FormatSettingsDialog formatsettingsdialog) {
    	super();
        owner = formatsettingsdialog;
    }
}
