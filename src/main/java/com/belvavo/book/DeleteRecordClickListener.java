/*
 * Handles the delete button of the properties dialog: removes the mark for the book at
 * selectedPosition, read when the button is pressed, then reloads the shelf so the row disappears.
 */
package com.belvavo.book;

import android.content.DialogInterface;

import java.util.Map;

class DeleteRecordClickListener implements DialogInterface.OnClickListener {
    final BookshelfController controller;

    DeleteRecordClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = (String) ((Map) controller.books.get(controller.selectedPosition)).get("path");
        BookUtil.deleteMark(controller.activity.getApplicationContext(), path);
        controller.refreshShelf();
    }
}
