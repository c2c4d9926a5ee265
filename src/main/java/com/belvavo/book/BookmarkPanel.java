/*
 * Builds the bookmark list panel for one book, whose path comes from the launching intent's "path"
 * extra. Rows are read from the mark table through the content resolver into maps keyed "pos",
 * "percent", "desc", "timestr" and "time". These maps feed the list view, the per-item dialog and
 * deletion by index. Deleting reloads the list and calls the activity's onRefresh, and opening a
 * bookmark returns its position to the caller as the activity result.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.ui.ReaderMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkPanel {
	/**
	 * Holds the maps in query order, so an index from the list view or from selectedPos addresses
	 * the same entry here; it must be replaced together with the list's items.
	 */
	List bookmarks;
	int selectedPos = 0;
	private String bookPath = null;
	private MyActivity activity = null;
	private View panelView = null;
	private BookmarksListView bookmarkList = null;
	private TextView emptyView = null;
	
	public BookmarkPanel(MyActivity activity, Intent intent) {
		this.activity = activity;
		Bundle extras = intent.getExtras();
		this.bookPath = extras.getString("path");
		LayoutInflater inflater = this.activity.getLayoutInflater();
		this.panelView = inflater.inflate(R.layout.layout_bookmarks, null);
		// emptyView is looked up before loadBookmarks runs, because loading sets its visibility.
		this.emptyView = (TextView)this.panelView.findViewById(R.id.bookmarks_txt);
		this.bookmarks = loadBookmarks();
		this.bookmarkList = (BookmarksListView)this.panelView.findViewById(R.id.bookmarks_list);
		this.bookmarkList.setContentDescription(this.activity.getString(R.string.desc_center) + this.activity.getString(R.string.desc_bookmarks_list));
		this.bookmarkList.setItems(this.bookmarks);
		this.bookmarkList.setOnItemLongClickListener(new BookmarkLongClickListener(this));
		this.bookmarkList.setOnItemClickListener(new BookmarkClickListener(this));
	}
	
	final void finishWithPosition(int pos) {
		Intent intent = new Intent();
		intent.putExtra("pos", pos);
		intent.putExtra("idx", -1);
		// The caller receives RESULT_OK with the bookmark's pos and an idx of -1, and then this
		// activity closes.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
	
	private List loadBookmarks() {
		List result = new ArrayList();
		Uri uri = BookDataContract.markTableUri;
		ContentResolver resolver = this.activity.getApplicationContext().getContentResolver();
		Cursor cursor = resolver.query(uri, BookDataContract.markColumns, null, null, null);
		if (cursor != null) {
			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs and the empty notice is shown.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Only rows whose column 1 equals this book's path and whose column 6 is 0 are
				// kept; 0 is also the value deleteBookmark passes to deleteMarksByType when
				// clearing.
				if (this.bookPath.equals(cursor.getString(1))) {
					if (cursor.getInt(6) == 0) {
						Map map = new HashMap();
						map.put("pos", cursor.getInt(4));
						float percent = cursor.getFloat(8);
						// A zero float in column 8 falls back to column 5 read as an int, so a row
						// with 0 there and 73 in column 5 is listed as 73.0.
						if (percent == 0) {
							map.put("percent", (float)cursor.getInt(5));
						}
						else {
							map.put("percent", percent);
						}
						map.put("desc", cursor.getString(3));
						map.put("timestr", cursor.getString(2));
						map.put("time", cursor.getString(7));
						result.add(map);
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		if (result.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		else {
			emptyView.setVisibility(View.GONE);
		}
		return result;
	}
	
	final void showBookmarkDialog(int position) {
		this.selectedPos = position;
		ReaderMenuDialog dialog = new ReaderMenuDialog(this.activity);
		LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dlg_bookmarks, null);
		TextView txtName = (TextView)layout.findViewById(R.id.bookmarks_name);
		txtName.setText(this.bookPath);
		TextView txtPercent = (TextView)layout.findViewById(R.id.bookmarks_percent);
		// The stored percent is divided by 100 before formatting, so a stored 37.5 is passed as
		// 0.375 with 2 digits.
		String percentStr = DisplayUtils.formatPercent(((Float)((Map)this.bookmarks.get(position)).get("percent")).floatValue() / 100.0, 2);
		txtPercent.setText(this.activity.getString(R.string.bookmarks_percent) + percentStr);
		TextView txtTimestr = (TextView)layout.findViewById(R.id.bookmarks_time);
		txtTimestr.setText(this.activity.getString(R.string.bookmarks_time) + ((Map)this.bookmarks.get(position)).get("timestr"));
		dialog.setCustomView(layout);
		dialog.setPositiveButton(R.string.common_open, new SelectedBookmarkDialogListener(this));
		dialog.setNeutralButton(R.string.common_delete, new SelectedBookmarkDeleteListener(this));
		dialog.setNegativeButton(R.string.common_clear, new ClearBookmarksClickListener(this));
		dialog.show();
	}
	
	private void refresh() {
		this.bookmarks = loadBookmarks();
		this.bookmarkList.setItems(this.bookmarks);
		// The bookmarks list and the view's items are both replaced before the activity's
		// onRefresh runs.
		this.activity.onRefresh();
	}
	
	final void deleteBookmark(int pos) {
		// A pos of -1 clears this book's marks through deleteMarksByType with 0. Any other value
		// passes that entry's "time" value to the resolver's delete, so pos must index the current
		// bookmarks list.
		if (pos != -1) {
			Uri uri = BookDataContract.markTableUri;
			ContentResolver resolver = this.activity.getApplicationContext().getContentResolver();
			String[] delWhereArgs = new String[] { "time", (String)((Map)this.bookmarks.get(pos)).get("time") };
			resolver.delete(uri, "MarkTable", delWhereArgs);
		}
		else {
			BookUtil.deleteMarksByType(this.activity.getApplicationContext(), this.bookPath, 0);
		}
		this.refresh();
	}
	
	public View getView() {
		return this.panelView;
	}
}
