/*
 * Handles the web button of the HTML dialog by handing pendingHtmlPath to
 * DisplayUtils.openInBrowser, read at click time rather than when the listener was built.
 */
package com.belvavo.book;

import android.content.DialogInterface;

import com.ixleria.tools.ui.DisplayUtils;

class OpenHtmlWebClickListener implements DialogInterface.OnClickListener {
    final BookshelfController controller;

    OpenHtmlWebClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DisplayUtils.openInBrowser(controller.pendingHtmlPath, controller.activity, true);
    }
}
