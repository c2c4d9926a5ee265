/*
 * Writes a row check box's state into the selected flag of the item at the position given when the
 * adapter bound it.
 */
package com.ixleria.explorer;

import android.widget.CompoundButton;

/**
 * Wrapper for OnCheckedChangeListener
 */
class ExListViewCheckChange implements CompoundButton.OnCheckedChangeListener {
	private int position = -1;
	final ExListView listView;
	
	public ExListViewCheckChange(ExListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// save selected flag to item
		listView.items.get(position).selected = isChecked;
	}
}
