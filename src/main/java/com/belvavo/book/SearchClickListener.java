/*
 * Click handler for the search button in the shelf header; starts the search screen only when
 * storage is mounted.
 */
package com.belvavo.book;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final BookshelfController controller;

    SearchClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openSearch();
    }
}
