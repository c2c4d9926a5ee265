/*
 * Tapping cancels a running text search.
 */
package com.belvavo.book;

import android.view.View;

class CancelFindClickListener implements View.OnClickListener {
    CancelFindClickListener(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while the reader has no format engine.
        if (reader.formatEngine != null) {
            reader.formatEngine.cancelFind();
        }
    }

    private ReadController reader;
}
