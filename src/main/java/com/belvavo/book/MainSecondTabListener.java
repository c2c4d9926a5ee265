/*
 * Switches the main activity to its second tab, tab 1, when this view is tapped.
 */
package com.belvavo.book;

import android.view.View;

class MainSecondTabListener implements View.OnClickListener {

    final MainActivity owner;

    MainSecondTabListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.switchTab(1);

    }

}
