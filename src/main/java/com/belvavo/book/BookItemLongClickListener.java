package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row's own long-click handler; forwards the long press to the list's item long-click listener.
 */
class BookItemLongClickListener implements View.OnLongClickListener {
	final int position;
	final AdapterView listView;

	BookItemLongClickListener(int position, AdapterView listView) {
		this.position = position;
		this.listView = listView;
	}

	@Override
	public boolean onLongClick(View v) {
		AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
		// Returns false without a list listener, so the long press is not consumed. The position
		// doubles as the id.
		return listener != null && listener.onItemLongClick(listView, v, position, position);
	}
}
