/*
 * Renders each chapter map in the list view's chapters as a title and a formatted percent,
 * recycling rows through a ChapterViewHolder kept in the view tag. Every bound row gets fresh
 * click and long-click listeners for its position.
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

public class ChapterAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    final ChapterListView listView;

    public ChapterAdapter(ChapterListView listView, Context context) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null chapters list counts as empty.
        if (listView.chapters != null) {
            return listView.chapters.size();
        } else {
            return 0;
        }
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
        ChapterViewHolder holder = null;
        // A new row is inflated and its views cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ChapterViewHolder(listView);
            convertView = inflater.inflate(R.layout.item_chapter, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_info);
            holder.descText = (TextView) convertView.findViewById(R.id.txt_desc);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        holder.titleText.setText((String)((Map)listView.chapters.get(position)).get("desc"));
        holder.descText.setText(
                DisplayUtils.formatPercent(((Float)((Map)listView.chapters.get(position)).get("percent")).floatValue() / 100.0f, 2));
        // Per-bind listeners keep a recycled row tied to its current position.
        convertView.setOnClickListener(new BookItemClickListener(position, listView));
        convertView.setOnLongClickListener(new BookItemLongClickListener(position, listView));
        return convertView;
    }
}
