/*
 * Opens the bookmark row held in the panel's selectedPos, whichever dialog item was tapped, by
 * passing its stored "pos" to finishWithPosition.
 */
package com.belvavo.book;

import android.content.DialogInterface;

import java.util.Map;

class SelectedBookmarkDialogListener implements DialogInterface.OnClickListener {

    final BookmarkPanel owner;

    SelectedBookmarkDialogListener(BookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry must be a Map with an Integer "pos", or the cast or unboxing fails.
        Integer pos = (Integer)((Map)owner.bookmarks.get(owner.selectedPos)).get("pos");
        owner.finishWithPosition(pos.intValue());
    }

}
