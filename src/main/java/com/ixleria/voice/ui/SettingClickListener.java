/*
 * Relays a click on the settings button to the owning PlayerBarUi's listener as onSetting, if one
 * is set.
 */
package com.ixleria.voice.ui;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final PlayerBarUi owner;

    SettingClickListener(PlayerBarUi owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onSetting();
        }
    }
}
