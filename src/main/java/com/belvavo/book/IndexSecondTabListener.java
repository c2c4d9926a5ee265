/*
 * Switches the index activity to its second tab, tab 1, when this view is tapped.
 */
package com.belvavo.book;

import android.view.View;

class IndexSecondTabListener implements View.OnClickListener {

    final IndexActivity owner;

    IndexSecondTabListener(IndexActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showTab(1);
    }

}
