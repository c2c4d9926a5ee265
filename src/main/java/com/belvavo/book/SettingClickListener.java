/*
 * Click handler for the settings button in the shelf header; asks the owning activity to open its
 * settings.
 */
package com.belvavo.book;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final BookshelfController controller;

    SettingClickListener(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.activity.openSettings();
    }
}
