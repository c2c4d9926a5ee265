/*
 * Forwards a tap on a shelf row to openBookAt, which ignores padding rows past the real books and
 * does nothing without mounted storage.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class ShelfItemClickListener implements AdapterView.OnItemClickListener {
    final BookshelfController controller;

    ShelfItemClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        controller.openBookAt(position);
    }
}
