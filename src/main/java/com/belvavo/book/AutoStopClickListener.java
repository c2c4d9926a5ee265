/*
 * Stores the picked auto-stop list index as the auto_stop setting, then notifies the dialog
 * listener if one is set. The write commits before the callback, so the listener already reads the
 * new value.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class AutoStopClickListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    AutoStopClickListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.settings.setAutoStop(which);
        if ( dialogs.listener != null ) {
            dialogs.listener.onAutoStopChanged();
        }
    }
}
