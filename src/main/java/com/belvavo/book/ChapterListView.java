/*
 * Chapter list view: its adapter is created with this view, and setChapters stores the list in the
 * package field before telling the adapter to refresh.
 */
package com.belvavo.book;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.List;

public class ChapterListView extends ListView{
	List chapters = null;
	private Context context = null;
	private ChapterAdapter adapter = null;
	
	public ChapterListView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		
		this.context = context;
		
		adapter = new ChapterAdapter(this, this.context);
		setAdapter(adapter);
	}
	
	public void setChapters(List items){
		chapters = items;
		adapter.notifyDataSetChanged();
	}
	
}
