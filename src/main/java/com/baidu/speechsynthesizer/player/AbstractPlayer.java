package com.baidu.speechsynthesizer.player;

import android.media.AudioManager;

import com.baidu.speechsynthesizer.config.SynthesizerConfig;
import com.baidu.speechsynthesizer.data.DataQueue;

/**
 * State shared by the players: they take audio packages from dataSource and report to listener.
 */
public abstract class AbstractPlayer {
    DataQueue dataSource;
    SynthesizerConfig config;
    PlayerListener listener;
    int streamType = AudioManager.STREAM_MUSIC;
    /**
     * The state flags are volatile, so a change made on one thread is seen by the playback thread
     * and by callbacks on other threads.
     */
    volatile boolean started;
    volatile boolean playing;
    volatile boolean paused;
    volatile boolean stopped;
    volatile boolean endOfData;
    volatile boolean waitingForData;

    public abstract void start();

    protected abstract void pause(boolean isPause);

    protected abstract void stop(boolean quiet, boolean fromSynthesizerThread);
}
