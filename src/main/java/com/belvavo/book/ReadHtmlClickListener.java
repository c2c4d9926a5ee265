/*
 * Handles the read button of the HTML dialog by opening pendingHtmlPath in the reader with the
 * save flag set.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ReadHtmlClickListener implements DialogInterface.OnClickListener {
    final BookshelfController controller;

    ReadHtmlClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.openBook(controller.pendingHtmlPath, true);
    }
}
