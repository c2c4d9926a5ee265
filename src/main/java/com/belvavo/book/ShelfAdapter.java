/*
 * Binds shelf rows to the book list held by a ShelfListView, padding the shelf with blank rows
 * when there are fewer books than its row count. Real rows show cover, name, description, read
 * percent and a progress bar, with spoken descriptions for each. Each real row also gets its own
 * click and long-click listeners tied to its position.
 */
package com.belvavo.book;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.util.TextTools;

import java.util.Map;

public class ShelfAdapter extends BaseAdapter {
	final ShelfListView listView;
	private LayoutInflater inflater;

	public ShelfAdapter(ShelfListView listView, Context context) {
		super();
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * No books list means no rows; otherwise there are at least rowCount rows, so 3 books with a
	 * rowCount of 6 give 6 rows, and positions 3 to 5 become blank placeholders.
	 */
	@Override
	public int getCount() {
		return listView.books == null ? 0
				: (listView.books.size() < listView.rowCount ? listView.rowCount : listView.books.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShelfViewHolder holder = null;
		// Inflates and looks up views only for a new row; a recycled row reuses the
		// ShelfViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ShelfViewHolder(listView);
			convertView = inflater.inflate(R.layout.item_bookshelf, null);
			convertView.requestLayout();
			holder.cover = (ImageView) convertView.findViewById(R.id.img);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);

			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.percentView = (TextView) convertView.findViewById(R.id.percent);

			convertView.setTag(holder);
		} else {
			holder = (ShelfViewHolder) convertView.getTag();
		}

		// Placeholder rows clear every text and description left by a recycled row and hide the
		// progress bar.
		if (position >= listView.books.size()) {
			holder.cover.setImageResource(R.drawable.ltools_none);
			holder.nameView.setText("");
			holder.nameView.setContentDescription("");
			holder.descView.setText("");
			holder.descView.setContentDescription("");
			holder.percentView.setText("");
			holder.percentView.setContentDescription("");
			holder.progress.setVisibility(View.GONE);
		} else {
			// The stored percent is on a 0 to 100 scale: 37.5 becomes 0.375 here, which
			// formatPercent formats and the bar receives as (int)(0.375 * 100) = 37.
			float percentFraction = (Float) ((Map) listView.books.get(position)).get("percent") / 100.0f;

			String percentString = DisplayUtils.formatPercent(percentFraction, 2);
			final String path = (String) ((Map) listView.books.get(position)).get("path");
			String name = (String) ((Map) listView.books.get(position)).get("name");
			BookUtil.loadCover(holder.cover, path, listView.context);
			TextTools.setEllipsizedText(holder.nameView, name, false, true, listView.shelfWidth);
			holder.nameView.setContentDescription(listView.context.getString(R.string.desc_bookname)
					+ name);
			String descString = (String) ((Map) listView.books.get(position)).get("desc");
			descString = TextTools.normalizeSpaces(descString);
			if (descString != null && descString.length() > 0) {
				TextTools.setEllipsizedText(holder.descView, descString, false, true, listView.shelfWidth);
				holder.descView.setContentDescription(listView.context.getString(
						R.string.desc_recent_read)
						+ descString);
			} else {
				holder.descView.setText("");
				holder.descView.setContentDescription("");
			}
			if (ShelfListView.debug) {
				Log.i("ShelfListView", "percent is " + percentFraction);
			}
			holder.percentView.setText(percentString);
			holder.percentView.setContentDescription(listView.context.getString(
					R.string.desc_read_percent)
					+ percentString);
			holder.progress.setVisibility(View.VISIBLE);
			holder.progress.setProgress((int) (percentFraction * 100));
			// The cover description uses the 1-based row number, so position 0 is read out as 1.
			holder.cover.setContentDescription(listView.context.getString(R.string.desc_item_1)
					+ (position + 1) + listView.context.getString(R.string.desc_item_2));

			convertView.setOnClickListener(new BookItemClickListener(position, listView));
			convertView.setOnLongClickListener(new BookItemLongClickListener(position, listView));
		}

		if (ShelfListView.debug) {
			Log.i("ShelfListView", "ABCD getview  " + position + ", "
					+ System.currentTimeMillis());
		}
		return convertView;
	}
}
