package com.belvavo.book;

import com.ixleria.format.SettingsChangeListener;

/**
 * Passes format setting changes to the open engine; the engines read code 7 as background, 0 as
 * charset (the book is opened again) and 6 as font size.
 */
class FormatCallback implements SettingsChangeListener {
    FormatCallback(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onBackgroundChanged() {
        if (reader.formatEngine != null) {
            reader.formatEngine.resetSetting(7);
        }
    }

    @Override
    public void onCharsetChanged() {
        if (reader.formatEngine != null) {
            reader.formatEngine.resetSetting(0);
        }
    }

    @Override
    public void onFontSizeChanged() {
        if (reader.formatEngine != null) {
            reader.formatEngine.resetSetting(6);
        }
        // A font change can alter feature support, so menu state is refreshed even with no engine.
        reader.updateMenuItems();
    }

    private ReadController reader;
}
