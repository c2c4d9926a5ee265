package com.belvavo.book;

/**
 * Speech state callback; onPlayCompleted receives the manual flag together with the success flag.
 */
public interface SpeechStateListener {
    /**
     * status is an int code; this interface defines no values for it.
     */
    void onStatusChanged(int status);

    void onPlayingChanged(boolean playing);

    boolean onPlayCompleted(boolean manual, boolean success);

    void onAvailabilityChanged(boolean waiting);
}
