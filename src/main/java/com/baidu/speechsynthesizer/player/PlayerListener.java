/*
 * Callbacks from a player about its playback; each one passes the player itself.
 */
package com.baidu.speechsynthesizer.player;

/**
 * Playback events of an AbstractPlayer.
 */
public interface PlayerListener {

    void onPlayStart(AbstractPlayer player);

    void onPlayPaused(AbstractPlayer player);

    void onPlayResumed(AbstractPlayer player);

    void onPlayProgressChanged(AbstractPlayer player, int progress);

    void onPlayFinished(AbstractPlayer player);

    /**
     * From MediaPlayerEngine, code is the what value of the MediaPlayer error.
     */
    void onPlayError(AbstractPlayer player, int code);
}
