/*
 * Receives screen-on, screen-off and locale-change broadcasts. Screen changes make the shake
 * detector update, and a locale change tells TtsSettings its status changed.
 */
package com.belvavo.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixleria.voice.ui.TtsSettings;

class ScreenStateReceiver extends BroadcastReceiver {

    private final ReaderApplication application;

    ScreenStateReceiver(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Both screen events make the same call, so the receiver itself keeps no screen state.
        if ( Intent.ACTION_SCREEN_ON.equals(action) ) {
            application.updateShakeDetector();
        } else if ( Intent.ACTION_SCREEN_OFF.equals(action) ) {
            application.updateShakeDetector();
        } else if ( Intent.ACTION_LOCALE_CHANGED.equals(action) ) {
            TtsSettings.getInstance(application.context).notifyStatusChanged();
        }
    }
}
