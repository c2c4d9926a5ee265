/*
 * When a speech check completes, clears the check-requested flag in TtsSettings and then finishes
 * the CheckActivity this was built with.
 */
package com.ixleria.voice.ui;

import com.ixleria.voice.speech.SpeechCallback;

class CheckActivityFinisher implements SpeechCallback {
    final CheckActivity activity;

    CheckActivityFinisher(CheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckComplete() {
        TtsSettings.getInstance(activity.getApplicationContext()).setCheckRequested(false);
        activity.finish();
    }

}
