/*
 * Replays a long press as a call to listView's item long-click listener for position, with null
 * parent and view and id -1. Returns false when there is no list or no listener, and true
 * otherwise whatever the listener returns.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * 触发列表项长按事件
 */
public class ListItemLongClick implements View.OnLongClickListener {
	private int position = 0;
	private AbsListView listView = null;

	/**
	 * 构造方法
	 * 
	 * @param position
	 *            列表项位置
	 * @param listView
	 *            列表视图
	 */
	public ListItemLongClick(int position, AbsListView listView) {
		this.position = position;
		this.listView = listView;
	}

	@Override
	public boolean onLongClick(View view) {
		if (listView == null) {
			return false;
		}
		AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
		if (listener == null) {
			return false;
		}
		listener.onItemLongClick(null, null, position, -1);
		return true;
	}

}
