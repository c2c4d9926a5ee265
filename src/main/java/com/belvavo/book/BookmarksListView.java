/*
 * Bookmark list view: its adapter is created with this view, and setItems stores the list in the
 * package field before telling the adapter to refresh.
 */
package com.belvavo.book;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.List;

public class BookmarksListView extends ListView{
	List items = null;
	Context context = null;
	private BookmarksAdapter adapter = null;
	
	public BookmarksListView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		
		this.context = context;
		
		adapter = new BookmarksAdapter(this, this.context);
		setAdapter(adapter);
	}
	
	public void setItems(List items){
		this.items = items;
		adapter.notifyDataSetChanged();
	}
	
	
}
