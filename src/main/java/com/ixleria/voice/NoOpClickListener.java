/*
 * Click handler that ignores every click; it stores the activity but never reads it.
 */
package com.ixleria.voice;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final TestActivity activity;
	NoOpClickListener(final TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

}
