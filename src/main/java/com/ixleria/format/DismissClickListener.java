/*
 * Cancel button of the data-install prompt. It reports a failed open to the engine's registered
 * callbacks without installing or opening anything.
 */
package com.ixleria.format;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FormatEngine owner;

    public void onClick(DialogInterface dialog, int which) {
        owner.notifyOpenFinished(false);
    }

    DismissClickListener(FormatEngine formatengine) {
        super();
        owner = formatengine;
    }
}
