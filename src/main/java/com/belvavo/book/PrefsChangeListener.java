package com.belvavo.book;

import android.content.SharedPreferences;

/**
 * Keys are tested in order and compared to exact strings, so each preference change triggers at
 * most one branch.
 */
class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final ReaderApplication application;

    PrefsChangeListener(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (application.speechEngine.isUnitKey(key)) {
            application.stopLocalPlayer();
        } else if (application.speechEngine.isShakeStrengthKey(key)) {
            application.audioController.updateThreshold();
        } else if (application.speechEngine.isShakeTypeKey(key)) {
            application.updateMediaSession();
        } else if (application.speechEngine.isAutoStopKey(key)) {
            // Auto-stop is rescheduled only during playback; changing it while idle has no effect
            // here.
            if ( application.isPlaying() ) {
                application.scheduleAutoStop();
            }
        }
    }
}
