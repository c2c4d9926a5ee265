/*
 * Play thread of the engine; once its looper runs, it installs the engine's handler and starts
 * polling the queue.
 */
package com.baidu.speechsynthesizer.player;

import android.os.HandlerThread;

/**
 * MediaPlayerEngine 的播放线程：它的 looper 上运行 MediaPlayerThread$1。
 */
class MediaPlayerThread extends HandlerThread {
    final MediaPlayerEngine engine;

    MediaPlayerThread(MediaPlayerEngine engine, String name) {
        super(name);
        this.engine = engine;
    }

    @Override
    protected void onLooperPrepared() {
        // Until this runs, engine.handler is null, which the completion listener checks before
        // posting.
        super.onLooperPrepared();
        // Message 0 starts polling the data queue.
        this.engine.handler = new MediaPlayerThread$1(this, getLooper());
        this.engine.handler.sendEmptyMessage(0);
    }
}
