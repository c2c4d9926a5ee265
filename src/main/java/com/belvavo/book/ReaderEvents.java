package com.belvavo.book;

/**
 * Reader core events; ReaderAppCallbacks is the implementation in this package.
 */
public interface ReaderEvents {
    void resetSpeech();

    void setBookPath(String path);

    void updateWakeLock();

    void updateShake();

    void resetWidget();
}
