/*
 * Applies the font scale at the tapped list index; which must be in 0 to 3 to index fontScales.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class FontSelectListener implements DialogInterface.OnClickListener {

    final FontScaleDialog owner;

    FontSelectListener(FontScaleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.applyFontScale(owner.fontScales[which]);
    }

}
