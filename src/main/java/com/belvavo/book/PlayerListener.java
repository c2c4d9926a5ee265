package com.belvavo.book;

import android.view.View;

import com.ixleria.voice.ui.TtsSettings;

class PlayerListener implements ReaderOptionListener {
    PlayerListener(ReadController this0) {
        mThis = this0;
    }

    @Override
    public void onOptionSelected(int paramInt) {
        // Flags are updated before the bar, because updateVoiceBar reads showFontControls.
        mThis.updateBarFlags();
        mThis.updateVoiceBar();
        if (mThis.descText != null) {
            int iEngineType = TtsSettings.getInstance(
                    mThis.activity).getEngineType();
            if (iEngineType != 2) {
                mThis.descText.setVisibility(View.GONE);
            } else {
                mThis.descText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean checkChanged(boolean paramBoolean1, boolean paramBoolean2) {
        boolean ret = false;
        return ret;
    }

    @Override
    public void setEnabled(boolean paramBoolean) {
        mThis.voiceBar.updatePlayState(paramBoolean);
        // The page is read-only while playing, so touches do not move the text under speech.
        mThis.contentView.setReadOnly(paramBoolean);
    }

    @Override
    public void setVisible(boolean paramBoolean) {
        mThis.voiceBar.updateWait(paramBoolean);
    }

    private ReadController mThis;
}
