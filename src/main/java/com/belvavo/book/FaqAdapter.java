/*
 * Shows FaqItem question and answer pairs from the list view's items, each text with a spoken
 * description. It also acts as a SectionIndexer over the list view's labels for fast scrolling.
 * Rows are recycled through a FaqViewHolder kept in the view tag.
 */
package com.belvavo.book;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;

public class FaqAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater = null;
    final FAQListView listView;

    public FaqAdapter(FAQListView listView, Context context) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null items list counts as empty.
        if (listView.items == null) {
            return 0;
        } else {
            return listView.items.size();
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
    public int getPositionForSection(int section) {
        // Sections above 2 map two rows back and the rest map to themselves: section 5 gives row
        // 3, section 3 gives row 1, and section 2 gives row 2.
        return section - 2 > 0 ? section - 2 : section;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every row reports section 0, whatever its position.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return listView.labels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount is 0 when items is null, so this check only guards a stray call, which returns
        // the given view unchanged.
        if (listView.items != null) {
            FaqViewHolder holder = null;
            if (convertView == null) {
                holder = new FaqViewHolder(listView);
                convertView = inflater.inflate(R.layout.item_faq, null);
                holder.answerText = (TextView) convertView.findViewById(R.id.txt_answer);
                holder.questionText = (TextView) convertView.findViewById(R.id.txt_question);
                convertView.setTag(holder);
            } else {
                holder = (FaqViewHolder) convertView.getTag();
            }
            holder.answerText.setText(((FaqItem) listView.items.get(position)).answer);
            holder.answerText.setContentDescription(
                    listView.context.getString(R.string.desc_answer) + ((FaqItem) listView.items.get(position)).answer);
            holder.questionText.setText(((FaqItem) listView.items.get(position)).question);
            holder.questionText.setContentDescription(
                    listView.context.getString(R.string.desc_question) + ((FaqItem) listView.items.get(position)).question);
            // When selectable, each bind logs its position and both texts.
            if (listView.selectable) {
                Log.i("FAQListView", "now set " + position 
                        + ", " + ((FaqItem) listView.items.get(position)).answer 
                        + ", " + ((FaqItem) listView.items.get(position)).question);
            }
        }
        return convertView;
    }
}
