/*
 * Holds a view and a flag; applyFocusable sets that focusability and skips a null view.
 */
package com.ixleria.voice.ui;

import android.view.View;

class FocusableHolder {
    View focusView;
    boolean focusable;

    public void applyFocusable() {
        if (focusView != null) {
            focusView.setFocusable(focusable);
        }
    }
}
