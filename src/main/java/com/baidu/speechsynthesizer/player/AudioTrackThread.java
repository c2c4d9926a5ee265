/*
 * Runs a looper for the AudioTrack engine. When the looper is ready, it installs the engine's
 * handler and posts the first message 2, which starts the write loop.
 */
package com.baidu.speechsynthesizer.player;

import android.os.HandlerThread;

/**
 * 播放器线程
 */
class AudioTrackThread extends HandlerThread
{
  final AudioTrackEngine engine;

  public AudioTrackThread(AudioTrackEngine engine, String name)
  {
    super(name);
    this.engine = engine;
  }

  @Override
  protected void onLooperPrepared()
  {
    super.onLooperPrepared();
    this.engine.handler = new AudioTrackThread$1(this, getLooper());
    this.engine.handler.sendEmptyMessage(2);
  }
}
