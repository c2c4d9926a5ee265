/*
 * Events that reader code raises toward the application, implemented by ReaderAppCallbacks.
 */
package com.belvavo.book;

public interface ReaderEvents {
    void updateNotification();

    void setBookPath(String path);

    void updateShakeDetector();

    void scheduleAutoStop();

    void resetWidget();
}
