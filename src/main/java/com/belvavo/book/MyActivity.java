/*
 * Base activity with a ready flag and empty hooks that subclasses may override.
 */
package com.belvavo.book;

import android.app.Activity;

public class MyActivity extends Activity {

    protected boolean ready = false;

    protected void onReadyChanged(boolean unlock) {
    }

    public void onSetup() {
    }

    public void onRefresh() {
    }
}
