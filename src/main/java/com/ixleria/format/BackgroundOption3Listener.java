/*
 * Click handler for the fourth background button. It records choice 3, which getBackgroundColor
 * maps to the fourth colour, saves it, notifies any listener and restarts the auto-hide timer.
 */
package com.ixleria.format;

import android.view.View;

class BackgroundOption3Listener implements View.OnClickListener {
    final FormatSettingsDialog owner;

    public void onClick(View view) {
    	 owner.backgroundChoice = 3;

 		owner.settings.setBackground(owner.backgroundChoice);
 		if (owner.listener != null) {
 			owner.listener.onBackgroundChanged();
 		}
 		owner.scheduleAutoHide();
    }

    BackgroundOption3Listener(FormatSettingsDialog formatsettingsdialog) {
    	super();
        owner = formatsettingsdialog;
    }
}
