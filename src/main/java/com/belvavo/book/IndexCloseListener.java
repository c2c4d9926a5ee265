/*
 * Closes the index screen by finishing its activity when the close view is tapped.
 */
package com.belvavo.book;

import android.view.View;

class IndexCloseListener implements View.OnClickListener {

    final IndexActivity owner;

    IndexCloseListener(IndexActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }

}
