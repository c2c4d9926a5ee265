/*
 * Flips the hosting activity's requested orientation on every click of the rotate button. Portrait
 * becomes landscape, and any other requested value, including unspecified or sensor-driven ones,
 * becomes portrait.
 */
package com.belvavo.book;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {
    OrientationClickListener(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        if (reader.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            reader.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            reader.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private ReadController reader;
}
