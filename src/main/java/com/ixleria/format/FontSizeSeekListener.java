/*
 * Drives the font-size slider. While the user drags, it turns the 0–100 progress into a size
 * between the dialog's minimum and maximum and shows it in the label. Only on release is the size
 * saved through applyFontSize, and every user step restarts the auto-hide timer.
 */
package com.ixleria.format;

import android.util.Log;
import android.widget.SeekBar;

class FontSizeSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final FormatSettingsDialog owner;

   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(owner.debugEnabled) {
           	Log.i("FormatSetting", (new StringBuilder()).append("font change:").append(progress).toString());
        }
       	// Programmatic progress set by showFontSizeDialog arrives with fromUser false and is
       	// skipped; progress 0 is skipped too and keeps the previous size.
       	if((fromUser) && (progress >= 1)) {
   			// Integer maths truncates: with sizes 14 to 22, progress 33 gives 14 + 8*33/100 = 16.
   			owner.fontSize = owner.minFontSize + (owner.maxFontSize - owner.minFontSize) * progress / 100;
   			owner.fontSizeLabel.setText((new StringBuilder()).append(owner.context.getString(StringIds.lformat_font_size)).append(owner.fontSize).toString());
            owner.scheduleAutoHide();
   	    }
    }


    public void onStartTrackingTouch(SeekBar seekbar) {
        if(owner.debugEnabled) {
            Log.i("FormatSetting", "start...");
        }
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        if(owner.debugEnabled) {
            Log.i("FormatSetting", "stop...");
        }
        owner.applyFontSize(owner.fontSize);
        owner.scheduleAutoHide();
    }

    FontSizeSeekListener(FormatSettingsDialog formatsettingsdialog) {
        super();
        owner = formatsettingsdialog;
    }
}
