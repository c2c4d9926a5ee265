/*
 * Binds ExListView's items to row views. Each row is inflated in one of two layouts chosen by the
 * list's columnMode and tagged with an ExListViewHolder, and getView reuses a recycled row only
 * when its holder's mode matches. Every bind rebuilds the row's more, check, click and long-click
 * listeners with the current position, and state such as multiSelect and searchMode is read from
 * the list on each call.
 */
package com.ixleria.explorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixleria.tools.util.TextTools;

public class ExListViewAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	final ExListView listView;
	
	public ExListViewAdapter(ExListView listView, Context context) {
		super();
		this.listView = listView;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * create an item view and bind view holder for it
	 * **/
	private View createItemView(int position) {
		// The holder records the mode it was inflated for, which getView compares on reuse.
		ExListViewHolder holder = new ExListViewHolder(listView);

		View convertView = null;
		
		// Mode 1 uses the rect layout; any other value uses the square one.
		if (listView.columnMode == 1) {
			convertView = inflater.inflate(LayoutIds.lex_item_rect, null);
		} else {
			convertView = inflater.inflate(LayoutIds.lex_item_square, null);
		}
		
		holder.viewMode = listView.columnMode;
		holder.icon = (ImageView) convertView.findViewById(ViewIds.img_icon);
		holder.name = (TextView) convertView.findViewById(ViewIds.txt_name);
		holder.info = (TextView) convertView.findViewById(ViewIds.txt_info);
		holder.checkBox = (CheckBox) convertView.findViewById(ViewIds.check_item);
		holder.moreButton = (ImageView) convertView.findViewById(ViewIds.img_more);
		holder.moreButton.setClickable(true);
		
		convertView.setTag(holder);
		return convertView;
	}
	
	@Override
	public int getCount() {
		// No items yields 0 rows, so the list asks getView for none.
		return (listView.items == null) ? 0 : listView.items.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (listView.items == null)
			return convertView;

		ExListViewHolder viewHolder;
		if (convertView == null) {
			convertView = createItemView(position);
			viewHolder = (ExListViewHolder) convertView.getTag();
		} else {
			viewHolder = (ExListViewHolder) convertView.getTag();
			// A row inflated for the other mode has the wrong layout, so it is rebuilt instead of
			// reused.
			if (viewHolder.viewMode != listView.columnMode) {
				convertView = createItemView(position);
				viewHolder = (ExListViewHolder) convertView.getTag();
			}
		}

		// position must lie within items; getCount sizes the list from the same field.
		FileItem item = listView.items.get(position);
		String itemName = item.name;
		int itemType = item.type;
		String itemPath = listView.items.get(position).getPath();
		
		viewHolder.name.setText(itemName);
		// Type 0 is the return-to-parent row and type 1 a folder; any other type takes an icon
		// chosen from its name.
		if (itemType == 0) {
			viewHolder.icon.setBackgroundResource(DrawableIds.lex_file_return);
		} else if (itemType == 1) {
			viewHolder.icon.setBackgroundResource(DrawableIds.lex_file_folder);
		} else {
			viewHolder.icon.setBackgroundResource(FileIconResolver.getIconId(itemName, listView.context));
		}
		
		// The info line needs a path: search mode shows the path itself, type 2 shows size | time,
		// type 1 only the time, and other types hide it.
		if (itemPath != null) {
			String itemTime = listView.items.get(position).modified;
			String itemSize = TextTools.formatFileSize(listView.items.get(position).size);
			
			if (listView.searchMode) {
				// in search mode, show the item path
				viewHolder.info.setText(itemPath);
				viewHolder.info.setContentDescription("");
				viewHolder.info.setVisibility(View.VISIBLE);
			} else if (itemType == 2) {
				viewHolder.info
				.setText(itemSize + " | " + itemTime);
				viewHolder.info.setVisibility(View.VISIBLE);
			} else if (itemType == 1) {
				viewHolder.info.setText(itemTime);
				viewHolder.info.setVisibility(View.VISIBLE);
			} else {
				viewHolder.info.setVisibility(View.GONE);
			}
		} else {
			viewHolder.info.setVisibility(View.GONE);
		}
		
		// if the "return to parent" item, hide more and check
		// if multi select mode, show check, else show more
		if (itemType == 0) {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.moreButton.setVisibility(View.GONE);
		} else if (listView.multiSelect) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// The check state is set before the new listener is bound, so the old row's listener
			// is dropped first and cannot write this state into its own row.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(listView.items.get(position).selected);
			viewHolder.moreButton.setVisibility(View.GONE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.moreButton.setVisibility(View.VISIBLE);
		}
		
		// bind more event
		viewHolder.moreButton.setOnClickListener(new ExListViewMoreClick(listView, position));
		// bind multi select event
		viewHolder.checkBox.setOnCheckedChangeListener(new ExListViewCheckChange(listView, position));
		// bind click and long click event
		convertView.setOnClickListener(new ListItemClick(position,
				listView));
		// Click and long click are set on the whole row, each holding the position bound now, so a
		// recycled row reports its current position.
		convertView.setOnLongClickListener(new ListItemLongClick(position,
				listView));

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position maps to section 0, whatever sectionLetters holds.
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections above 2 shift down by 2; for example 5 gives 3, and 0 to 2
		// are returned unchanged.
		return section-2>0?section-2:section;
	}

	@Override
	public Object[] getSections() {
		// Sections come from the list's sectionLetters.
		return listView.sectionLetters;
	}
}
