/*
 * Handles the delayed message posted by SettingDialogs.restartDismissTimer and closes the light
 * dialog when it arrives; other message codes are ignored.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {

    private final SettingDialogs dialogs;

    DismissHandler(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case SettingDialogs.DISMISS_LIGHT_DIALOG:
                dialogs.dismissLightDialog();
                break;
        }
    }
}
