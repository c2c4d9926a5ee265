/*
 * Runs the chapter search off the UI thread. When the engine reports isSupport(12), it saves each
 * found chapter as a type-2 mark, then signals the controller.
 */
package com.belvavo.book;

import com.ixleria.format.ChapterList;

public class ChapterSaveThread extends Thread {

    final ChapterController owner;

    public ChapterSaveThread(ChapterController owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (owner.formatEngine != null && owner.formatEngine.isSupport(12)) {
            ChapterList chapters = owner.formatEngine.calcCurrentChapter();
            if (chapters != null) {
                for (int i = 0; i < chapters.getCount(); i++) {
                    // The offset is stored multiplied by 100, matching the division by 100 that
                    // the adapter applies when showing it.
                    BookUtil.saveMark(owner.activity.getApplicationContext(), owner.filePath, owner.bookName, 
                            chapters.getItem(i).title, chapters.getItem(i).index, 
                            chapters.getItem(i).offset * 100, 2);
                }
            }
        }
        // Message 0 is sent even when the engine is missing or finds nothing, so ProgressHandler
        // still dismisses the dialog and refreshes.
        owner.handler.sendMessage(owner.handler.obtainMessage(0));
    }

}
