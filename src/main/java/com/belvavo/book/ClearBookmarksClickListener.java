/*
 * Confirming the clear-all dialog calls BookmarkPanel.deleteBookmark with -1 in place of a row
 * index.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ClearBookmarksClickListener implements DialogInterface.OnClickListener {

    final BookmarkPanel owner;

    ClearBookmarksClickListener(BookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteBookmark(-1);
    }

}
