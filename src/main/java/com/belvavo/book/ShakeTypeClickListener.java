/*
 * Saves the picked shake type index 0..3, then notifies the dialog listener if one is set. The
 * commit comes first, so the listener reads the new type.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ShakeTypeClickListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    ShakeTypeClickListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.settings.setShakeType(which);
        if ( dialogs.listener != null ) {
            dialogs.listener.onShakeTypeChanged();
        }
    }
}
