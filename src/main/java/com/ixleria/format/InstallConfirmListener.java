/*
 * Confirm button of the data-install prompt. It installs data for the path stored by
 * showInstallDialog, using every engine that accepts it.
 */
package com.ixleria.format;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener {
    final FormatEngine owner;

    public void onClick(DialogInterface dialog, int which) {
        owner.installDataFor(owner.pendingPath, owner.context);
    }

    InstallConfirmListener(FormatEngine formatengine) {
        super();
        owner = formatengine;
    }
}
