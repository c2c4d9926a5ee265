/*
 * Saves the picked unit index 0..2, then notifies the dialog listener if one is set. The commit
 * comes first, so the listener reads the new unit.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class UnitClickListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    UnitClickListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogs.settings.setUnit(which);

        if ( dialogs.listener != null ) {
            dialogs.listener.onUnitChanged();
        }
    }
}
