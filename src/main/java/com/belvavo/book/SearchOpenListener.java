/*
 * Dialog handler that hands the result at the activity's selectedIndex to callReturnResult with
 * -1.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class SearchOpenListener implements
		DialogInterface.OnClickListener {
	SearchOpenListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		SearchActivity.callReturnResult(this.activity, -1,
				this.activity.selectedIndex);
	}

	final SearchActivity activity;
}
