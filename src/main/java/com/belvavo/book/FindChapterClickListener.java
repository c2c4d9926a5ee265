/*
 * Starts a chapter search, setting searching first so an empty result shows the no-chapters text.
 */
package com.belvavo.book;

import android.view.View;

class FindChapterClickListener implements View.OnClickListener {

    final ChapterController owner;

    FindChapterClickListener(ChapterController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.searching = true;
        owner.startSearch();
    }

}
