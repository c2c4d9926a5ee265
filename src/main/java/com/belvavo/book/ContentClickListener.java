package com.belvavo.book;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    ContentClickListener(ReadController this0) {
        mThis = this0;
    }

    @Override
    public void onClick(View v) {
        // Despite the scale-button wiring, this click only asks the content view for its next
        // page.
        mThis.contentView.nextPage();
    }

    private ReadController mThis;
}
