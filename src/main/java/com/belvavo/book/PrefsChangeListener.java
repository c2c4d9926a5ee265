/*
 * Reacts to preference writes by refreshing the matching part of ReaderApplication. A unit change
 * refreshes the play mode, a strength change the shake threshold, a type change the shake
 * detector, and an auto-stop change the auto-stop timer.
 */
package com.belvavo.book;

import android.content.SharedPreferences;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final ReaderApplication application;

    PrefsChangeListener(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (application.settings.isUnitKey(key)) {
            application.updatePlayMode();
        } else if (application.settings.isShakeStrengthKey(key)) {
            application.shakeDetector.updateThreshold();
        } else if (application.settings.isShakeTypeKey(key)) {
            application.updateShakeDetector();
        } else if (application.settings.isAutoStopKey(key)) {
            // A new auto-stop value is applied at once only during playback; otherwise this
            // listener does nothing.
            if ( application.isPlaying() ) {
                application.scheduleAutoStop();
            }
        }
    }
}
