/*
 * Switches the index activity to its first tab, tab 0, when this view is tapped.
 */
package com.belvavo.book;

import android.view.View;

class IndexFirstTabListener implements View.OnClickListener {

    final IndexActivity owner;

    IndexFirstTabListener(IndexActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showTab(0);
    }

}
