/*
 * Forwards a click on its view to the reader application's playNext call, passing true, for the
 * audio activity it was built with.
 */
package com.belvavo.book;

import android.view.View;

class AudioForwardClickListener implements
		View.OnClickListener {
	AudioForwardClickListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.readerApp.playNext(true);
	}

	final AudioActivity activity;
}
