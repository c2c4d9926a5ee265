/*
 * Relays a forward-button click to the owning PlayerBarUi's listener as onForward. Clicks do
 * nothing while no listener is set.
 */
package com.ixleria.voice.ui;

import android.view.View;

/**
 * 下一些。
 */
class ForwardClickListener implements View.OnClickListener {
    final PlayerBarUi owner;

    ForwardClickListener(PlayerBarUi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onForward();
        }
    }
}
