/*
 * Turns a tap on a bookmark row into that bookmark's stored "pos" and hands it to the panel to
 * finish with.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class BookmarkClickListener implements AdapterView.OnItemClickListener {

    final BookmarkPanel owner;

    BookmarkClickListener(BookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row index is looked up in owner.bookmarks, so each entry must be a Map holding an
        // Integer "pos", or the cast or unboxing fails.
        Integer pos = (Integer)((Map)owner.bookmarks.get(position)).get("pos");
        owner.finishWithPosition(pos.intValue());
    }

}
