/*
 * Relays speech player events to the ReadController. On a status change it recomputes the bar
 * flags, refreshes the voice bar and shows the description label only for engine type 2. Playing
 * changes switch the bar's play state and make the book view read-only while speech runs.
 * Availability changes switch the bar's waiting display.
 */
package com.belvavo.book;

import android.view.View;

import com.ixleria.voice.ui.TtsSettings;

class PlayerListener implements SpeechStateListener {
    PlayerListener(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onStatusChanged(int status) {
        reader.updateBarFlags();
        reader.updateVoiceBar();
        if (reader.descText != null) {
            int engineType = TtsSettings.getInstance(
                    reader.activity).getEngineType();
            // Same rule as in the ReadController constructor: any engine type other than 2 hides
            // the label.
            if (engineType != 2) {
                reader.descText.setVisibility(View.GONE);
            } else {
                reader.descText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onPlayCompleted(boolean manual, boolean success) {
        // Completion is not acted on here, and false is returned for every combination of flags.
        return false;
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        reader.voiceBar.updatePlayState(playing);
        reader.contentView.setReadOnly(playing);
    }

    @Override
    public void onAvailabilityChanged(boolean waiting) {
        reader.voiceBar.updateWait(waiting);
    }

    private ReadController reader;
}
