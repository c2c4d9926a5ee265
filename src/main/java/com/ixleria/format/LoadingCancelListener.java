/*
 * Cancel action of the loading dialog. It closes the dialog and reports a failed open to
 * registered callbacks.
 */
package com.ixleria.format;

import android.view.View;

class LoadingCancelListener implements android.view.View.OnClickListener {
    final FormatEngine owner;

    public void onClick(View v) {
        owner.notifyOpenFinished(false);
    }

    LoadingCancelListener(FormatEngine formatengine) {
        super();
        owner = formatengine;
    }
}
