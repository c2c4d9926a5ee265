/*
 * Plays 16-bit mono PCM through a streaming AudioTrack. The first start() builds the track and
 * launches an AudioTrackThread, whose handler pulls packages from the DataQueue and writes them; a
 * later start() resumes after a pause. The handler reads and writes the package-visible fields
 * (track, remaining, totalBytes, sequence, writtenBytes, endOfData) directly. stop() quits and
 * joins that thread before it releases the track under the lock object.
 */
package com.baidu.speechsynthesizer.player;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;

import com.baidu.speechsynthesizer.config.SynthesizerConfig;
import com.baidu.speechsynthesizer.data.DataQueue;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

/**
 * 基于 AudioTrack 的播放器引擎，
 * AudioTrackThread 从数据队列中取出 PCM 数据包并写入 AudioTrack。
 */
public class AudioTrackEngine extends AbstractPlayer{
	/**
	 * Byte size of the AudioTrack buffer and of each block of zero padding written at the end of
	 * playback; never below 12800.
	 */
	int bufferSize;
	/**
	 * Sum of the lengths of all polled packages; halved, it gives the frame at which the end
	 * marker is set.
	 */
	int totalBytes = 0;
	/**
	 * Sequence of the last polled package, passed with writtenBytes to DataQueue.getProgress.
	 */
	int sequence = 0;
	AudioTrack track;
	Handler handler;
	/**
	 * Zero-length array used only as a monitor.
	 */
	byte[] lock;
	private int sampleRate = 16000;
	/**
	 * Bytes actually accepted by track.write, summed across packages.
	 */
	int writtenBytes = 0;
	private AudioTrackThread playThread;
	/**
	 * Bytes the track has not taken yet, either after a short write or while paused; the handler
	 * writes these before polling a new package.
	 */
	byte[] remaining;

	public AudioTrackEngine(DataQueue dataSource, SynthesizerConfig config,
			PlayerListener listener) {
		this.lock = new byte[0];
		this.dataSource = dataSource;
		this.config = config;
		this.listener = listener;
		// A sample_rate value of "1" selects 8000 Hz; any other value, or none, keeps 16000 Hz.
		String sampleConfig = (String) config.getParams().get("sample_rate");
		if ((sampleConfig != null) && (sampleConfig.equals("1")))
			this.sampleRate = 8000;
		this.bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		SpeechLogger.logV(new StringBuilder().append("min buffer size = ")
				.append(this.bufferSize).toString());
		// Floor of 6400 bytes: a platform minimum of 1280 becomes 6400, then 12800 after doubling;
		// a minimum of 8000 stays 8000, then becomes 16000.
		if (6400 < this.bufferSize)
			this.bufferSize = this.bufferSize;
		else
			this.bufferSize = 6400;
		SpeechLogger.logV(new StringBuilder().append("buffer size = ")
				.append(this.bufferSize).toString());
		// 缓存大小取两倍（不小于 6400 字节的两倍）
		this.bufferSize = (2 * this.bufferSize);
	}

    /**
     * 初始化播放器
     */
	private void initTrack() {
		this.track = new AudioTrack(streamType, this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				this.bufferSize, AudioTrack.MODE_STREAM);
		// The listener stops the engine when the marker placed after the last data frame is
		// reached.
		this.track.setPlaybackPositionUpdateListener(new AudioTrackEngine$1(this));
	}

    /**
     * 启动播放器，使播放变为成播状态
     */
	final void startTrack(){
		// 首次播放，回调变更状态
		if (!this.playing){
			// onPlayStart fires only on the first call after a start, because stop() resets
			// playing.
			this.playing = true;
			this.listener.onPlayStart(this);
		}

		// track 已初始化且未在播放时开始播放
		synchronized (this.lock){
			// Skips play() for a missing, uninitialized or already playing track, so the handler
			// can call this for every package.
			if ((this.track == null) || (this.track.getState() != AudioTrack.STATE_INITIALIZED) || (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) {
				return;
			}
			this.track.play();
		}
	}

	@Override
	@SuppressLint({ "NewApi" })
	public void start(){
		if (!this.started){
			// 首次启动：初始化 track 并启动播放线程
			initTrack();
			this.playThread = new AudioTrackThread(this, "AudioTrackPlayThread");
			this.playThread.start();
			this.started = true;
			this.stopped = false;
			// 重置数据结束标志
			this.endOfData = false;
		} else{ // 暂停后继续播放
			this.paused = false;
			startTrack();
			// The handler exists only once the thread's looper is ready. Message 2 restarts the
			// write loop, which stops re-posting itself while paused.
			this.handler.sendEmptyMessage(2);
		}
	}

	@Override
	/**
	 * 暂停当前的播放
	 */
	protected void pause(boolean isPause) {
		synchronized (this.lock) {
			// paused is set even when there is no track, so the handler stops writing either way.
			this.paused = isPause;
			if ((this.track == null) || (this.track.getState() != AudioTrack.STATE_INITIALIZED))
				return;
			this.track.pause();
		}
		if (!isPause)
			this.listener.onPlayPaused(this);
	}

	@SuppressLint({ "NewApi" })
	@Override
	/**
	 * 停止当前播放：
	 * 1、清除 Handler 中的消息并结束播放线程
	 * 2、释放 track 对象
	 * 3、重置状态并回调播放结束
	 */
	protected void stop(boolean quiet, boolean fromSynthesizerThread) {
		SpeechLogger.logD("player will stop");
		// Repeated calls, such as one from the marker listener and one from the synthesizer,
		// return here, so the thread is quit and the track released only once.
		if (this.stopped){
			SpeechLogger.logV("player has stopped, return");
			return;
		}
		this.stopped = true;
		this.endOfData = true;
		// 删除Handler中的所有回调和消息. Right after start the play thread may not have made it yet.
		if (this.handler != null)
			this.handler.removeCallbacksAndMessages(null);
		// quit ends the looper after its current message, and join waits for that, so no write is
		// running when the track is released below.
		this.playThread.quit();
		SpeechLogger.logV("audioPlayThread quit");
		try {
			// 等待播放线程结束
			this.playThread.join();
		} catch (InterruptedException e) {
		}
		SpeechLogger.logV("audioPlayThread joined");
		// 与播放线程同步，释放 track
		synchronized (this.lock) {
			if ((this.track != null) && (this.track.getState() == AudioTrack.STATE_INITIALIZED)) {
				// Muting and waiting 20 ms before pause and flush drops any buffered audio
				// silently.
				this.track.setStereoVolume(0.0F, 0.0F);
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
				}
				this.track.pause();
				this.track.flush();    // 清空音频缓冲
				this.track.release();
				this.track = null;
			}
		}
		this.playing = false;
		SpeechLogger.logV("track released");
		if (this.started) {
			this.started = false;
			// onPlayFinished fires only for stops marked as coming from the synthesizer thread, as
			// the marker listener's stop is.
			if (fromSynthesizerThread)
				this.listener.onPlayFinished(this);
		}
		this.playThread	= null;
		this.handler = null;
		System.gc();
	}
}
