/*
 * Caches a bookmark row's two text views so a recycled row need not look them up again.
 */
package com.belvavo.book;

import android.widget.TextView;

public final class BookmarksViewHolder {
    final BookmarksListView owner;
    public TextView infoText;
    public TextView descText;
    
    public BookmarksViewHolder(BookmarksListView owner) {
        this.owner = owner;
        infoText = null;
        descText = null;
    }
}
