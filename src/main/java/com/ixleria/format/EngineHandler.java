/*
 * Runs relayed engine events on the handler's thread. Code 1 refreshes and repaints, 2 sends the
 * state notice and 3 reports the open result. Code 4 opens the remembered pending path after a
 * successful data install, or reports failure otherwise.
 */
package com.ixleria.format;

import android.os.Handler;
import android.os.Message;

class EngineHandler extends Handler {
    final FormatEngine owner;
    
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	default:
    	    break;
    	case 1:
    	    owner.refreshDirty();
    	    break;
    	case 2:
    	    owner.notifyStateChanged();
    	    break;
    	case 3:
    	   owner.notifyOpenFinished(msg.arg1 == 1);
    	    break;
    	case 4:
    	    if (msg.arg1 == 1)
    	        owner.openDocument(owner.pendingPath);
    	    else
    	        owner.notifyOpenFinished(false);
    	    break;
    	}   
    }

    EngineHandler(FormatEngine formatengine) {
    	super();
        owner = formatengine;
    }
}
