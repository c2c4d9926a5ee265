/*
 * Handles the open button of the properties dialog by opening the book at selectedPosition,
 * subject to openBookAt's storage and range checks.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class OpenBookClickListener implements DialogInterface.OnClickListener {
    final BookshelfController controller;

    OpenBookClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.openBookAt(controller.selectedPosition);
    }
}
