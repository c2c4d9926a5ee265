/*
 * Long-pressing any stored chapter row asks whether to clear them all; the pressed row is ignored.
 * Returning true consumes the press.
 */
package com.belvavo.book;

import android.view.View;
import android.widget.AdapterView;

class ClearChapterLongClickListener implements AdapterView.OnItemLongClickListener {

    final ChapterController owner;

    ClearChapterLongClickListener(ChapterController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.showClearDialog();
        return true;
    }
}
