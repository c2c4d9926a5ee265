/*
 * Marks the engine prepared once MediaPlayer has finished preparing.
 */
package com.baidu.speechsynthesizer.player;

import android.media.MediaPlayer;

/**
 * 播放器准备完毕。
 */
class MediaPlayerEngine$3 implements MediaPlayer.OnPreparedListener {
    final MediaPlayerEngine engine;

    MediaPlayerEngine$3(MediaPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The completion listener clears this flag again after each package.
        this.engine.prepared = true;
    }
}
