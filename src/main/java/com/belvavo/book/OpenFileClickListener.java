/*
 * Click handler for the open button in the shelf header; starts the file explorer through the
 * controller.
 */
package com.belvavo.book;

import android.view.View;

class OpenFileClickListener implements View.OnClickListener {
    final BookshelfController controller;

    OpenFileClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.openFileExplorer();
    }
}
