/*
 * Receives events from PlayerSupport for a SpeechPlayer and turns them into player actions: status
 * and playing changes are forwarded to the state listeners, and a finished utterance either stops
 * the speaker or moves on to the next one.
 */
package com.belvavo.book;

import android.util.Log;

import com.ixleria.voice.serv.PlayerListener;

class SpeechEventListener implements PlayerListener {
    final SpeechPlayer player;

    SpeechEventListener(SpeechPlayer player) {
        this.player = player;
    }

    @Override
    public void onStatusChanged(int status) {
        player.notifyStatusChanged(status);
        // Recomputes sentence or page mode on every status change, after the listeners have been
        // told.
        player.updatePlayMode();
    }

    @Override
    public void onPlayingChanged(boolean start) {
        if (player.pageCallback != null) {
            player.pageCallback.resetWidget();
        }
        player.notifyPlayingChanged(start);
    }

    @Override
    public void onPlayCompleted(boolean manual, boolean success, String tag) {
        if (player.debug) {
            Log.i("SpeechPlayer", "onPlayCompleted, speaking " + player.isSpeaking()
                    + ", manual " + manual + ", caller " + tag + ", isSpeaking "
                    + player.isSpeaking() + " manual " + manual);
        }
        // A state listener that returns true takes over, and nothing more happens here. Otherwise
        // a failure stops playback and frees the speaker, while a successful, non-manual end of an
        // utterance tagged with getAppTag moves on with playNextSentence(true, false), without
        // scheduling auto stop again.
        boolean changed = player.notifyCompleted(manual, success);
        if (!changed) {
            if (!success) {
                player.speaker.stopPlayback(false);
                if (player.pageCallback != null) {
                    player.pageCallback.updateNotification();
                }
                player.stopSpeaker();
            } else if (player.isSpeaking() && !manual
                    && player.getAppTag().equals(tag)) {
                player.playNextSentence(true, false);
            }
        }
    }

    @Override
    public void onAvailabilityChanged(boolean loading) {
        player.notifyAvailabilityChanged(loading);
    }
}
