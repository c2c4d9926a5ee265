/*
 * Base activity with two empty hooks that ExActivity calls at the end of onCreate.
 */
package com.ixleria.explorer;

import android.app.Activity;

public class MyActivity extends Activity {
    public void onBootstrap() {
    }

    protected void onLayoutReady() {
    }
}
