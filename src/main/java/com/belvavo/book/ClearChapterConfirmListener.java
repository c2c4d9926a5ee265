/*
 * Confirming the clear dialog deletes this book's stored chapter marks and reloads the list
 * through clearChapters.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ClearChapterConfirmListener implements DialogInterface.OnClickListener {

    final ChapterController owner;

    ClearChapterConfirmListener(ChapterController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearChapters();
    }
}
