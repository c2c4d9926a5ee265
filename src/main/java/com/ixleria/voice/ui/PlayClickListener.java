/*
 * Toggles playback from the play button, using the button's content description as the state.
 * updatePlayState sets it to the pause text while playing, so a match sends onPause and anything
 * else sends onPlay.
 */
package com.ixleria.voice.ui;

import android.view.View;

import com.ixleria.voice.StringResources;

class PlayClickListener implements View.OnClickListener {
    final PlayerBarUi owner;

    PlayClickListener(PlayerBarUi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.getString(StringResources.lvoice_desc_pause).equals(
                owner.playButton.getContentDescription())) {
            if (owner.listener != null) {
                owner.listener.onPause();
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onPlay();
            }
        }
    }
}
