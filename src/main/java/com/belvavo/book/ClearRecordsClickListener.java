/*
 * Handles the clear button of the properties dialog: passes a null path to BookUtil.deleteMark,
 * then reloads the shelf so the list matches the provider.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ClearRecordsClickListener implements DialogInterface.OnClickListener {
    final BookshelfController controller;

    ClearRecordsClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BookUtil.deleteMark(controller.activity.getApplicationContext(), null);
        controller.refreshShelf();
    }
}
