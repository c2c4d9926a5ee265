/*
 * Long press opens the item menu, outside multi-select mode only.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AdapterView;

class ExActivityItemLongClick implements AdapterView.OnItemLongClickListener {
	final ExActivity activity;

	ExActivityItemLongClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.listView.getMultiSelect()) {
			activity.showItemMenu(position);
		}

		// Returns true even when ignored, so the long press is consumed and no click follows it.
		return true;
	}
}
