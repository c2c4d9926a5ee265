/*
 * Click listener that raises the static ZipTools cancel flag, which the unzip loops poll between
 * entries and between reads.
 */
package com.ixleria.tools.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ZipTools owner;

	CancelClickListener(ZipTools owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ZipTools.cancelled = true;
	}
}
