/*
 * Passes the tapped row index to the controller, which maps it to that chapter's stored pos and
 * finishes with it.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    final ChapterController owner;

    ChapterItemClickListener(ChapterController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.finishWithPosition(position);
    }
}
