/*
 * Mirrors slider drags into the go-to dialog's text box, either as the raw percent or as the
 * matching 1-based page number.
 */
package com.belvavo.book;

import android.util.Log;
import android.widget.SeekBar;

class SeekPreviewListener implements SeekBar.OnSeekBarChangeListener {

    private final SettingDialogs dialogs;

    SeekPreviewListener(SettingDialogs dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if ( fromUser ) {
            if ( dialogs.totalPages == -1 ) {
                dialogs.seekEdit.setText("" + progress);
            } else {
                // Multiplies before dividing to keep integer precision: 250 pages at 37 gives 9250
                // / 100 = 92. A result of 0 is raised to page 1.
                int newPageNumber = dialogs.totalPages * progress / 100;
                if ( newPageNumber > dialogs.totalPages ) {
                    newPageNumber = dialogs.totalPages;
                }
                if ( newPageNumber <= 0 ) {
                    newPageNumber = 1;
                }
                dialogs.seekEdit.setText("" + newPageNumber);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start and stop are only logged.
        Log.d("ReaderSetting", "start...");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("ReaderSetting", "stop...");
    }
}
