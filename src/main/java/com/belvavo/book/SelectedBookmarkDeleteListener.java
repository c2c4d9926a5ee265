/*
 * Deletes the bookmark row whose index is held in the panel's selectedPos.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class SelectedBookmarkDeleteListener implements DialogInterface.OnClickListener {

    final BookmarkPanel owner;

    SelectedBookmarkDeleteListener(BookmarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteBookmark(owner.selectedPos);
    }

}
