/*
 * Handles a tap on a list row. The builder's dialog is dismissed and cleared first, so a later
 * show() rebuilds it, and then the row position goes to the item listener.
 */
package com.ixleria.tools.ui;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final ReaderMenuDialog builder;

	ListItemClickListener(ReaderMenuDialog builder) {
		this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (builder.dialog != null) {
			builder.dialog.dismiss();
			builder.dialog = null;
		}
		builder.itemListener.onClick(builder.dialog, position);
	}
}
