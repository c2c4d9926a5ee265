/*
 * When OK is pressed in the find dialog, reads the text and the position checkbox and keeps them
 * in SettingDialogs, so the next find dialog is prefilled. It then passes both to the listener if
 * one is set.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class FindConfirmListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    FindConfirmListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.findByPosition = dialogs.findPosBox.isChecked();
        dialogs.findText = dialogs.findEdit.getText().toString();
        if ( dialogs.listener != null ) {
            dialogs.listener.onFindRequested(dialogs.findByPosition, dialogs.findText);
        }
    }
}
