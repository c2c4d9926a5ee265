/*
 * Passes a tapped search result back through SearchActivity.callReturnResult, giving -1 together
 * with the tapped position.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class SearchItemSelectListener implements
		AdapterView.OnItemClickListener {
	SearchItemSelectListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v,
			int pos, long id) {
		SearchActivity.callReturnResult(this.activity, -1, pos);
	}

	final SearchActivity activity;
}
