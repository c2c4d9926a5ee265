package com.belvavo.book;

import com.ixleria.format.SettingsChangeListener;

/**
 * Passes format setting changes to the open engine; the engines read code 7 as background, 0 as
 * charset (the book is opened again) and 6 as font size.
 */
class FormatCallback implements SettingsChangeListener {
    FormatCallback(ReadController host) {
        mHost = host;
    }

    @Override
    public void onBackgroundChanged() {
        if (mHost.formatEngine != null) {
            mHost.formatEngine.resetSetting(7);
        }
    }

    @Override
    public void onCharsetChanged() {
        if (mHost.formatEngine != null) {
            mHost.formatEngine.resetSetting(0);
        }
    }

    @Override
    public void onFontSizeChanged() {
        if (mHost.formatEngine != null) {
            mHost.formatEngine.resetSetting(6);
        }
        // A font change can alter feature support, so menu state is refreshed even with no engine.
        mHost.updateMenuItems();
    }

    private ReadController mHost;
}
