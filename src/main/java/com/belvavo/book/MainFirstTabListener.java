/*
 * Switches the main activity to its first tab, tab 0, when this view is tapped.
 */
package com.belvavo.book;

import android.view.View;

class MainFirstTabListener implements View.OnClickListener {

    final MainActivity owner;

    MainFirstTabListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.switchTab(0);
    }

}
