/*
 * Closes the owner's settings dialog when message 1 arrives; FormatSettingsDialog.scheduleAutoHide
 * posts that message 5 seconds out, and any other code is ignored.
 */
package com.ixleria.format;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler {
    final FormatSettingsDialog owner;

    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        case 1:
            owner.dismissDialog();
            break;
        }
    }

    AutoHideHandler(FormatSettingsDialog formatsettingsdialog) {
    	super();
        owner = formatsettingsdialog;
    }
}
