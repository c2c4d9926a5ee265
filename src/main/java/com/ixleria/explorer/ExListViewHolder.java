/*
 * Caches one row's child views so ExListViewAdapter can rebind without lookups.
 */
package com.ixleria.explorer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/***
 * View holder for list views
 */
public final class ExListViewHolder {
	/**
	 * The columnMode the row was inflated for; a mismatch makes getView inflate a fresh row.
	 */
	public int viewMode;
	public ImageView icon;
	public TextView name;
	public TextView info;
	public CheckBox checkBox;
	public ImageView moreButton;
	final ExListView listView;

	public ExListViewHolder(ExListView listView) {
		this.listView = listView;
	}
}
