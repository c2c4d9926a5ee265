/*
 * Maps dialog item indexes to page text actions: 0 and 1 copy to the clipboard with false and
 * true, 2 shares text, 3 shares an image, and any other index does nothing.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class PageMenuClickListener implements DialogInterface.OnClickListener {
	final BookView bookView;
	
	PageMenuClickListener(BookView view) {
		bookView = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			bookView.copyToClipboard(false);
		}
		else if (which == 1) {
			bookView.copyToClipboard(true);
		}
		else if (which == 2) {
			bookView.shareText();
		}
		else if (which == 3) {
			bookView.shareImage();
		}
	}
}
