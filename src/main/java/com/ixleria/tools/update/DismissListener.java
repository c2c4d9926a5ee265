/*
 * Dialog button handler that, when clicked, reports the owning update manager's current status to
 * its registered callback.
 */
package com.ixleria.tools.update;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {


    final UpdateManager2 owner;


    DismissListener(UpdateManager2 updateManager2) {
        owner = updateManager2;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.notifyCallback();
    }
}
