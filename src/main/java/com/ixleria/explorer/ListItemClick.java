/*
 * Replays a click on a child view as a click on item position of listView through
 * performItemClick, passing a null view and id -1; nothing happens when listView is null.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.AbsListView;

/**
 * 触发列表项点击事件
 */
public class ListItemClick implements View.OnClickListener {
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
	public ListItemClick(int position, AbsListView listView) {
		this.position = position;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		if (listView == null) {
			return;
		}
		listView.performItemClick(null, position, -1);
	}
}
