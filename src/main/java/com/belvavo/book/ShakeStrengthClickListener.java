package com.belvavo.book;

import android.content.DialogInterface;

/**
 * Handles the strength list in SettingDialogs.
 */
class ShakeStrengthClickListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    ShakeStrengthClickListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The small, normal or large pick is stored as shake strength 0..2, then onShakeStrengthChanged fires.
        dialogs.settings.setShakeStrength(which);
        // With no listener the value is still saved; only the callback is skipped.
        if ( dialogs.listener != null ) {
            dialogs.listener.onShakeStrengthChanged();
        }
    }
}
