/*
 * Renders the bookmark maps in the list view's items as rows with a description and a line of
 * percent and date, each with a spoken description. Rows are recycled through a
 * BookmarksViewHolder kept in the view tag. Every bind gives the row fresh click and long-click
 * listeners for its position.
 */
package com.belvavo.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.DisplayUtils;

import java.util.Map;

public class BookmarksAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    final BookmarksListView listView;

    public BookmarksAdapter(BookmarksListView listView, Context context) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null items list shows as an empty list instead of failing.
        if (listView.items != null) {
            return listView.items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from listView.items, so no item or id is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarksViewHolder holder = null;
        // A new row is inflated and its two text views cached in the tag; a recycled row reuses
        // the cached holder.
        if (convertView == null) {
            holder = new BookmarksViewHolder(listView);
            convertView = inflater.inflate(R.layout.item_bookmarks, null);
            holder.infoText = (TextView) convertView.findViewById(R.id.txt_info);
            holder.descText = (TextView) convertView.findViewById(R.id.txt_desc);
            convertView.setTag(holder);
        } else {
            holder = (BookmarksViewHolder) convertView.getTag();
        }
        holder.descText.setText((String)((Map)listView.items.get(position)).get("desc"));
        holder.descText.setContentDescription(
                listView.context.getString(R.string.desc_item_1) + (position + 1) 
                + listView.context.getString(R.string.desc_item_2) + "," 
                + listView.context.getString(R.string.desc_content) + ((Map)listView.items.get(position)).get("desc"));
        // The stored Float percent is divided by 100 before DisplayUtils formats it with two
        // digits; a missing or non-Float value fails the cast.
        String infoStr = DisplayUtils.formatPercent(((Float)((Map)listView.items.get(position)).get("percent")).floatValue() / 100., 2);
        String percentStr = infoStr;
        infoStr += " | ";
        String dateStr = (String)((Map)listView.items.get(position)).get("timestr");
        // Only the text before the first space is kept, so a "yyyy/MM/dd hh:mm" value shows as
        // just its "yyyy/MM/dd" part.
        if (dateStr.indexOf(" ") != -1) {
            dateStr = dateStr.substring(0, dateStr.indexOf(" "));
        }
        infoStr += dateStr;
        holder.infoText.setText(infoStr);
        holder.infoText.setContentDescription(percentStr + listView.context.getString(R.string.desc_date) + dateStr);
        // Listeners are rebuilt on each bind so a recycled view reports its current position, not
        // the one it was first made for.
        convertView.setOnClickListener(new BookItemClickListener(position, listView));
        convertView.setOnLongClickListener(new BookItemLongClickListener(position, listView));
        return convertView;
    }
}
