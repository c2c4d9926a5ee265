/*
 * When the main help dialog from showHelp is dismissed, clears the help flag in the settings
 * through setHelpMain(false).
 */
package com.belvavo.book;

import com.ixleria.tools.ui.DismissCallback;

class HelpDismissListener implements DismissCallback {
    final BookshelfController controller;

    HelpDismissListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss() {
        controller.settings.setHelpMain(false);
    }
}
