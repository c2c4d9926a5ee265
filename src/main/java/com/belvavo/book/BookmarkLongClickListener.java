/*
 * Long-pressing a bookmark row opens the panel's action dialog for that row.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {

    final BookmarkPanel owner;

    BookmarkLongClickListener(BookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.showBookmarkDialog(position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
    
    
}
