/*
 * Implements ReaderEvents by forwarding each event to ReaderApplication; the book path is written
 * straight into its field.
 */
package com.belvavo.book;

import android.content.Intent;

class ReaderAppCallbacks implements ReaderEvents {

    private final ReaderApplication application;

    ReaderAppCallbacks(ReaderApplication application) {
        this.application = application;
    }

    @Override
    public void updateNotification() {
        application.updateNotification();
    }

    @Override
    public void setBookPath(final String path) {
        // Only stores the path; nothing else in the application is refreshed here.
        application.bookPath = path;
    }

    @Override
    public void updateShakeDetector() {
        application.updateShakeDetector();
    }

    @Override
    public void scheduleAutoStop() {
        application.scheduleAutoStop();
    }

    @Override
    public void resetWidget() {
        // setPackage limits the reset broadcast to receivers inside this app's own package.
        application.context.sendBroadcast(new Intent("com.belvavo.book.READER_RESET_WIDGET").setPackage(application.context.getPackageName()));
        // Saves progress only when nothing is playing, so a widget reset never saves in an active
        // session.
        if ( !application.isPlaying() ) {
            application.saveProgressIfEnabled();
        }
    }
}
