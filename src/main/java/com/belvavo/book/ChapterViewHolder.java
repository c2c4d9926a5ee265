/*
 * Caches a chapter row's title and percent views so recycled rows skip the lookups.
 */
package com.belvavo.book;

import android.widget.TextView;

public final class ChapterViewHolder {
    final ChapterListView owner;
    public TextView titleText;
    public TextView descText;
    
    public ChapterViewHolder(ChapterListView owner) {
        this.owner = owner;
        titleText = null;
        descText = null;
    }
}
