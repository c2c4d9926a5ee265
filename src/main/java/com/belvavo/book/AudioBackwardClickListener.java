/*
 * Handles a tap by asking the activity's reader application to play the previous item, passing
 * true.
 */
package com.belvavo.book;

import android.view.View;

class AudioBackwardClickListener implements View.OnClickListener {
	final AudioActivity activity;

	AudioBackwardClickListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.readerApp.playPrevious(true);
	}
}
