/*
 * Click handler that stops whatever the activity's tts object is speaking.
 */
package com.ixleria.voice;

import android.view.View;

class StopClickListener implements View.OnClickListener {

	final TestActivity activity;

	StopClickListener(final TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tts.stop();
	}

}
