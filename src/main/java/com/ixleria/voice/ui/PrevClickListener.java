/*
 * Relays a click on the previous button to the owning PlayerBarUi's listener as onPrev. Clicks do
 * nothing without a listener.
 */
package com.ixleria.voice.ui;

import android.view.View;

/**
 * 上一段按钮。
 */
class PrevClickListener implements View.OnClickListener {
    final PlayerBarUi owner;

    PrevClickListener(PlayerBarUi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPrev();
        }
    }
}
