/*
 * Minimal screen that builds settings, a disk type 1 cloud navigator and the grid, and wires login
 * and logout buttons to listener classes. Settings must exist before the navigator and the grid's
 * init, since both take them. As in ExActivity, the navigator gets the first chance at activity
 * results.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class TestActivity extends Activity {
    BaseFileBrowser navigator = null;
    ExListView listView = null;
    private ExplorerSettings settings = null;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!(navigator.handleActivityResult(requestCode, resultCode, data)))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.lex_activity_test);
        settings = new ExplorerSettings(this);
        // The navigator is built before onCreate returns; onActivityResult uses it without a null
        // check.
        navigator = new VDiskSource(this, settings);
        navigator.setListener(new TestActivityExplorerListener(this));
        listView = ((ExListView) findViewById(ViewIds.ex_list));
        // true is the same no-filter flag ExActivity passes when it has no extension filter.
        listView.init(true, settings);
        ((Button) findViewById(ViewIds.btn_login)).setOnClickListener(new TestActivityLoginClickListener(this));
        ((Button) findViewById(ViewIds.btn_logout)).setOnClickListener(new TestActivityLogoutClickListener(this));
    }
}
