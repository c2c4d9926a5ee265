/*
 * List view for FAQ entries whose adapter exists only after setupAdapter, which therefore has to
 * run before setItems.
 */
package com.belvavo.book;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.List;

public class FAQListView extends ListView {	
	boolean selectable = false;
	private FaqAdapter adapter = null;	
	
	String[] labels = null;	
	Context context = null;	
	List items = null;
			
	public FAQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	
	/**
	 * Stores the list and refreshes. A non-empty list jumps to index when it is in range and
	 * scroll is false, and to the first row otherwise, e.g. index 5 with 3 items selects row 0.
	 */
	public void setItems(List items, boolean scroll, int index) {
		this.items = items;
		adapter.notifyDataSetChanged();
			
		if (this.items.size() > 0) { 
			if (index != -1 && !scroll && index < this.items.size()) {
				setSelection(index);
			} else {
				setSelection(0);
			}
		}
	}
	
	public void setupAdapter(boolean multiSelect) {
		adapter = new FaqAdapter(this, context);
		
		setAdapter(adapter);
	}
}
