/*
 * Reports the player's error code to the listener, then stops the engine.
 */
package com.baidu.speechsynthesizer.player;

import android.media.MediaPlayer;

/**
 * 播放出错：报告错误并停止。
 */
class MediaPlayerEngine$2 implements MediaPlayer.OnErrorListener {
    final MediaPlayerEngine engine;

    MediaPlayerEngine$2(MediaPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        this.engine.listener.onPlayError(this.engine, what);
        this.engine.stop(true, true);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
