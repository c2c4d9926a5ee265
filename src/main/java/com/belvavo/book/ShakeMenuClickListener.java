/*
 * Routes the two-item shake menu: index 0 opens the shake type dialog and index 1 the strength
 * dialog. Nothing is saved here.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ShakeMenuClickListener implements DialogInterface.OnClickListener {

    private final SettingDialogs dialogs;

    ShakeMenuClickListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ( which == 0 ) {
            dialogs.showShakeTypeDialog();
        } else if ( which == 1 ) {
            dialogs.showShakeStrengthDialog();
        }
    }
}
