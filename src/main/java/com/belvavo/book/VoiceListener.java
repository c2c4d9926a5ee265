package com.belvavo.book;

import com.ixleria.voice.ui.InstallCallback;

class VoiceListener implements InstallCallback {
    VoiceListener(ReadController this0) {
        mThis = this0;
    }

    @Override
    public void onResult(boolean paramBoolean) {
        if (paramBoolean) {
            mThis.updateVoiceIcon();
        }
        // The help or widget tip is shown whether or not the voice check passed.
        mThis.showHelpDialog();
    }

    private ReadController mThis;
}
