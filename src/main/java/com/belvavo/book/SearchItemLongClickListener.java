/*
 * Opens the item menu for the long-pressed result. Returning true consumes the press, so no
 * ordinary click follows it.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class SearchItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	SearchItemLongClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView,
			View v, int pos, long id) {
		SearchActivity.callShowItemMenu(this.activity, pos);
		return true;
	}

	final SearchActivity activity;
}
