/*
 * Items are kept as plain rows until build turns them into views. Each call to build makes new
 * views, and a cell looks up the listener only when it is tapped.
 */
package com.belvavo.book;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds an options menu: a table of icons with labels, four to a row, in the order they were
 * added. A tap on an item reports its id to the listener.
 */
class MenuBuilder {
	private static final int COLUMNS = 4;

	private final Context context;
	private BookMenuListener listener = null;
	/**
	 * Each entry is {Integer id, String label, Integer icon resource}, and build casts the values
	 * back in that order.
	 */
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();

	MenuBuilder(Context context) {
		this.context = context;
	}

	void setListener(BookMenuListener listener) {
		this.listener = listener;
	}

	void addItem(int id, String label, int iconRes) {
		items.add(new Object[] { Integer.valueOf(id), label, Integer.valueOf(iconRes) });
	}

	TableLayout build() {
		TableLayout table = new TableLayout(context);
		table.setStretchAllColumns(true);
		TableRow row = null;
		for (int i = 0; i < items.size(); i++) {
			// A new row starts at every multiple of COLUMNS, so seven items give rows of four and
			// three; i = 0 always creates the first row before it is used.
			if (i % COLUMNS == 0) {
				row = new TableRow(context);
				table.addView(row);
			}
			Object[] item = items.get(i);
			// A zero width with weight 1 lets the cells share the row's width by weight.
			row.addView(createItemView(((Integer) item[0]).intValue(), (String) item[1],
					((Integer) item[2]).intValue()), new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
		}
		return table;
	}

	private View createItemView(int id, String label, int iconRes) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 8, 4, 8);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		cell.addView(icon);
		TextView text = new TextView(context);
		text.setText(label);
		text.setTextColor(Color.DKGRAY);
		// The size is in sp, the default unit of setTextSize.
		text.setTextSize(12);
		text.setGravity(Gravity.CENTER);
		cell.addView(text);
		cell.setContentDescription(label);
		cell.setClickable(true);
		cell.setOnClickListener(new ItemClickListener(this, id));
		return cell;
	}

	static class ItemClickListener implements View.OnClickListener {
		final MenuBuilder builder;
		final int id;

		ItemClickListener(MenuBuilder builder, int id) {
			this.builder = builder;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// The listener is read at tap time, so one set after build still gets the id; with
			// none set, taps are ignored.
			if (builder.listener != null) {
				builder.listener.onMenuAction(id);
			}
		}
	}
}
