/*
 * Row taps open the item at that position, but are ignored while the list is in multi-select mode.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AdapterView;

class ExActivityItemClick implements AdapterView.OnItemClickListener {
	final ExActivity activity;

	ExActivityItemClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.listView.getMultiSelect()) {
			activity.handleItemClick(position);
		}
	}
}
