/*
 * Relays a backward-button click to the owning PlayerBarUi's listener as onBackward. Clicks do
 * nothing while no listener is set.
 */
package com.ixleria.voice.ui;

import android.view.View;

class BackwardClickListener implements View.OnClickListener {
    final PlayerBarUi owner;

    BackwardClickListener(PlayerBarUi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onBackward();
        }
    }
}
