/*
 * Marks the bar as visible again and asks the listener to play. The views only switch when
 * updatePlayState next runs.
 */
package com.ixleria.voice.ui;

import android.view.View;

class PlayBarShowClickListener implements View.OnClickListener {
    final PlayerBarUi owner;

    PlayBarShowClickListener(PlayerBarUi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.barVisible = true;
        if (owner.listener != null) {
            owner.listener.onPlay();
        }
    }
}
