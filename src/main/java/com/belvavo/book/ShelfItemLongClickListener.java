/*
 * Opens the properties dialog for a long-pressed row when storage is mounted and the position is a
 * real book, not a padding row. It returns true in every case, so the long press is always
 * consumed.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

import com.ixleria.tools.util.StorageTools;

class ShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookshelfController controller;

    ShelfItemLongClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (StorageTools.checkSdcardMounted(controller.activity)
                && position < controller.books.size()) {
            controller.showPropertiesDialog(position);
        }
        return true;
    }
}
