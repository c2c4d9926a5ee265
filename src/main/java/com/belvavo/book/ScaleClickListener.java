package com.belvavo.book;

import android.view.View;

class ScaleClickListener implements View.OnClickListener {
    ScaleClickListener(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        // Despite the scale-button wiring, this click only asks the content view for its next
        // page.
        reader.contentView.nextPage();
    }

    private ReadController reader;
}
