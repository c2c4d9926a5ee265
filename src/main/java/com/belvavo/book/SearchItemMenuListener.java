/*
 * Opens the item menu for a tapped search result by passing its position to
 * SearchActivity.callShowItemMenu.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class SearchItemMenuListener implements
		AdapterView.OnItemClickListener {
	SearchItemMenuListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v,
			int pos, long id) {
		SearchActivity.callShowItemMenu(this.activity, pos);
	}

	final SearchActivity activity;
}
