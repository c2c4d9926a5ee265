/*
 * Receives broadcasts and, for media-button actions, passes the attached key event to the
 * application singleton's handleMediaKey. The event is dropped when no singleton exists; other
 * actions are only logged when debug is on.
 */
package com.belvavo.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

public class ReaderApplication$MediaKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ReaderApplication.debug) {
            Log.i("ReaderApplication", "recv " + intent.getAction());
        }
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            if (ReaderApplication.getInstance() != null) {
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                ReaderApplication.getInstance().handleMediaKey(keyEvent);
            }
        }
    }
}
