/*
 * Closes the FAQ screen by finishing its activity when the close view is tapped.
 */
package com.belvavo.book;

import android.view.View;

class FaqCloseListener implements View.OnClickListener {

    final FAQActivity owner;

    FaqCloseListener(FAQActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }

}
