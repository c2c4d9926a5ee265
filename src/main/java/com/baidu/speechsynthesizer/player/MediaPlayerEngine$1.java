/*
 * When a package finishes playing, the engine is marked unprepared; if the queue is finished and
 * empty the engine stops, otherwise message 0 asks the play thread for the next package.
 */
package com.baidu.speechsynthesizer.player;

import android.media.MediaPlayer;

/**
 * 一个数据包播放完毕：取下一个数据包（消息 0）。
 */
class MediaPlayerEngine$1 implements MediaPlayer.OnCompletionListener {
    final MediaPlayerEngine engine;

    MediaPlayerEngine$1(MediaPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.engine.prepared = false;
        if (this.engine.dataSource.isFinished() && !this.engine.dataSource.hasData()) {
            this.engine.stop(false, true);
        } else if (this.engine.handler != null) {
            this.engine.handler.sendEmptyMessage(0);
        }
    }
}
