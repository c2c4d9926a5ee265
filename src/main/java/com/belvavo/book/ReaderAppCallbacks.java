package com.belvavo.book;

import android.content.Intent;

/**
 * Forwards reader events to the owning ReaderApplication; each callback maps to a single
 * application call.
 */
class ReaderAppCallbacks implements ReaderEvents {

    private final ReaderApplication application;

    ReaderAppCallbacks(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void resetSpeech() {
        application.updateNotification();
    }

    @Override
    public void setBookPath(final String path) {
        application.bookPath = path;
    }

    @Override
    public void updateWakeLock() {
        application.updateMediaSession();
    }

    @Override
    public void updateShake() {
        application.scheduleAutoStop();
    }

    @Override
    public void resetWidget() {
        application.context.sendBroadcast(new Intent("com.belvavo.book.READER_RESET_WIDGET").setPackage(application.context.getPackageName()));
        // Resumes only when nothing is playing, so a widget reset never restarts an active
        // session.
        if ( !application.isPlaying() ) {
            application.resumeIfEnabled();
        }
    }
}
