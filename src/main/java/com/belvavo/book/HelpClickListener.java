package com.belvavo.book;

import android.view.View;

/**
 * Cancel action for the search progress dialog; the find thread then reports code -2 and
 * ReaderHandler closes the dialog.
 */
class HelpClickListener implements View.OnClickListener {
    HelpClickListener(ReadController this0) {
        mThis = this0;
    }

    @Override
    public void onClick(View v) {
        if (mThis.formatEngine != null) {
            mThis.formatEngine.cancelFind();
        }
    }

    private ReadController mThis;
}
