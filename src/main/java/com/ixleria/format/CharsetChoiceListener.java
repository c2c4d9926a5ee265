/*
 * Handles a pick in the charset list, where the item index is the stored charset value. It saves
 * and notifies the listener only when the index differs from the saved value, which defaults to 0.
 */
package com.ixleria.format;

import android.content.DialogInterface;

class CharsetChoiceListener implements DialogInterface.OnClickListener {
    final FormatSettingsDialog owner;

    public void onClick(DialogInterface dialog, int option) {
		if (option != owner.settings.getCharset(0)) {
			owner.settings.setCharset(option);

			if (owner.listener != null) {
				owner.listener.onCharsetChanged();
			}
		}
    }

    CharsetChoiceListener(FormatSettingsDialog formatsettingsdialog) {
    	super();
        owner = formatsettingsdialog;
    }
}
