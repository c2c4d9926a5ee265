/*
 * Cancels a running chapter search from the progress dialog.
 */
package com.belvavo.book;

import android.view.View;

class CancelChapterSearchListener implements View.OnClickListener {

    final ChapterController owner;

    CancelChapterSearchListener(ChapterController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clearing searching first makes the next loadChapters show the find prompt again if
        // nothing was found.
        owner.searching = false;
        if (owner.formatEngine != null) {
            owner.formatEngine.cancelChapter();
        }
        try {
            if (owner.searchThread != null) {
                // join blocks the caller until the search thread has finished and posted its
                // completion message.
                owner.searchThread.join();
                owner.searchThread = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
