/*
 * Applies the go-to dialog when OK is pressed. It parses the typed number and reports it to the
 * listener as a percent or as a page index, depending on the mode set in
 * SettingDialogs.totalPages.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class SeekDialogOkListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    SeekDialogOkListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Empty or non-numeric text makes Double.valueOf throw; the catch below then skips the
            // listener call.
            double result = Double.valueOf(dialogs.seekEdit.getText().toString());
            if ( result < 0 ) {
                result = 0;
            }
            if ( dialogs.listener != null ) {
                if ( dialogs.totalPages == -1 ) {
                    // Percent mode clamps to 0..100, so 150 is reported as 100.
                    if ( result > 100 ) {
                        result = 100;
                    }
                    dialogs.listener.onProgressSelected(result, -1);
                } else {
                    // Typed pages are 1-based, so 120 of 120 becomes index 119, and an entry of 0
                    // stays on the first page.
                    int newPageNumber = (int) result - 1;
                    // Pages past the end clamp to the last index, so 130 of 120 gives index 119.
                    if ( newPageNumber >= dialogs.totalPages ) {
                        newPageNumber = dialogs.totalPages - 1;
                    }
                    if ( newPageNumber < 0 ) {
                        newPageNumber = 0;
                    }
                    dialogs.listener.onProgressSelected(-1, newPageNumber);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
