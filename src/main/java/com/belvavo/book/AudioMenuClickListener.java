/*
 * Opens the audio menu on tap and keeps the dialog in menuDialog, so that the menu action listener
 * can later dismiss it.
 */
package com.belvavo.book;

import android.view.View;

class AudioMenuClickListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioMenuClickListener(AudioActivity audioActivity) {
		this.activity = audioActivity;
	}

	@Override
	public void onClick(View v) {
		activity.menuDialog = activity.dialogs.createDialog(activity
				.createMenuView());
	}
}
