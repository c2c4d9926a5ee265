/*
 * Shows the copy-done toast once the copy started from search reports that it finished. The same
 * message appears for either value of success.
 */
package com.belvavo.book;

import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.explorer.ArchiveResultListener;

class SearchCopyListener implements
		ArchiveResultListener {
	SearchCopyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onArchiveDone(boolean success) {
		Toast.makeText(
				this.activity,
				this.activity.getString(R.string.search_copy_ok),
				Toast.LENGTH_LONG).show();
	}

	final SearchActivity activity;
}
