/*
 * Click handler for the third background button. It records choice 2 and saves it, notifies any
 * settings listener, and restarts the auto-hide timer so the dialog stays open 5 more seconds.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption2Listener implements View.OnClickListener {
    final FormatSettingsDialog owner;

    public void onClick(View view) {
    	 owner.backgroundChoice = 2;

 		owner.settings.setBackground(owner.backgroundChoice);
 		if (owner.listener != null) {
 			owner.listener.onBackgroundChanged();
 		}
 		owner.scheduleAutoHide();
    }

    BackgroundOption2Listener(FormatSettingsDialog formatsettingsdialog) {
    	super();
        owner = formatsettingsdialog;
    }
}
