/*
 * When the help-file copy reports its result, a successful install refreshes the voice icon, and
 * the help or widget dialog is shown in either case.
 */
package com.belvavo.book;

import com.ixleria.voice.ui.InstallCallback;

class VoiceListener implements InstallCallback {
    VoiceListener(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(boolean installed) {
        if (installed) {
            reader.updateVoiceIcon();
        }
        reader.showHelpDialog();
    }

    private ReadController reader;
}
