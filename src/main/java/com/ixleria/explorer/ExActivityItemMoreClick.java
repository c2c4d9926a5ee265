/*
 * Tap on a row's more button; unlike a long press, it shows the item menu even in multi-select
 * mode.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AdapterView;

class ExActivityItemMoreClick implements AdapterView.OnItemClickListener {
	final ExActivity activity;

	ExActivityItemMoreClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showItemMenu(position);
	}
}
