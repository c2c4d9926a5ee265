/*
 * Tracks the brightness slider in the light dialog. Drags update SettingDialogs.brightness, and
 * releasing the bar saves the level and applies it to the activity window.
 */
package com.belvavo.book;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final SettingDialogs dialogs;

    BrightnessSeekListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if ( fromUser ) {
            // Zero is ignored, so a drag never records a brightness of 0; each accepted step
            // restarts the 5 second dismiss timer.
            if ( progress >= 1 ) {
                dialogs.brightness = progress;
                dialogs.restartDismissTimer();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only an Activity has a window to change; with any other context nothing is saved and the
        // timer is not restarted.
        if ( dialogs.context instanceof Activity ) {
            Activity activity = (Activity) dialogs.context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            dialogs.settings.setLight(dialogs.brightness);
            lp.screenBrightness = dialogs.brightness / 100.0f;
            activity.getWindow().setAttributes(lp);

            dialogs.restartDismissTimer();
        }
    }
}
