package com.belvavo.book;

import android.view.View;

/**
 * Holds the reader so each click can reach its current content view.
 */
class ScaleClickListener implements View.OnClickListener {
    ScaleClickListener(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        // The scale button toggles the content view between fitting the page and filling its width.
        reader.contentView.toggleFit();
    }

    private ReadController reader;
}
