/*
 * Sets the owning downloader's cancelled flag on a click, which stops its read loop at the next
 * chunk.
 */
package com.ixleria.tools.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final FileDownloader owner;

	CancelClickListener(FileDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.cancelled = true;
	}
}
