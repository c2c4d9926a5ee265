package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row's own click handler; forwards the tap to the list's item click listener, as a tap on the
 * list itself would.
 */
class BookItemClickListener implements View.OnClickListener {
	final int position;
	final AdapterView listView;

	BookItemClickListener(int position, AdapterView listView) {
		this.position = position;
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
		if (listener != null) {
			// The position doubles as the row id, so the adapter's own item ids are never passed.
			listener.onItemClick(listView, v, position, position);
		}
	}
}
