/*
 * Forwards a row's more-button tap, with its bound position, to the list's moreClickListener if
 * one is set; only the position carries data.
 */
package com.ixleria.explorer;

import android.view.View;

class ExListViewMoreClick implements View.OnClickListener {
	private int position = -1;
	final ExListView listView;
	
	public ExListViewMoreClick(ExListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (listView.moreClickListener != null) {
			listView.moreClickListener.onItemClick(null, null, position, 0);
		}
	}
}
