/*
 * Saves the picked wake mode index 0..2, then notifies the dialog listener if one is set. The
 * commit comes first, so the listener reads the new mode.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class WakeModeClickListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    WakeModeClickListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.settings.setWakeMode(which);
        if ( dialogs.listener != null ) {
            dialogs.listener.onWakeModeChanged();
        }
    }
}
