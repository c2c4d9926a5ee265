/*
 * Plays each whole audio package through an Android MediaPlayer. start() launches a
 * MediaPlayerThread, whose handler polls packages and calls playMp3 or playWav. playData writes
 * the bytes to a temp file in the cache directory, points the player at that file's descriptor and
 * starts it. Completion, error and prepared listeners are attached in initPlayer. playData and
 * stop share the lock, and stop sets stopped inside it, so a package handled after stop is not
 * started.
 */
package com.baidu.speechsynthesizer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.baidu.speechsynthesizer.config.SynthesizerConfig;
import com.baidu.speechsynthesizer.data.DataQueue;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.audio.WavUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * 基于 MediaPlayer 的播放器引擎：
 * start 方法启动 MediaPlayerThread，线程从数据队列中取出数据包，写入临时文件后交由 MediaPlayer 播放。
 */
public class MediaPlayerEngine extends AbstractPlayer {
	private Context context;
	/**
	 * File for the package being handed to the player; it is replaced for each package and deleted
	 * once the player has opened it.
	 */
	File tempFile;
	/**
	 * True once prepare() has succeeded for the current package; start and pause check it before
	 * acting on the player itself.
	 */
	boolean prepared = false;
	MediaPlayer player;
	Handler handler;
	int pendingCount = 0;
	/**
	 * Absolute value of the last polled package's sequence.
	 */
	int sequence;
	/**
	 * stop cancels and purges it when it is set.
	 */
	Timer timer;
	private byte[] lock;
	private MediaPlayerThread playerThread;

	public MediaPlayerEngine(Context context, DataQueue dataSource,
			SynthesizerConfig config, PlayerListener listener) {
		this.context = context;
		this.dataSource = dataSource;
		this.config = config;
		this.listener = listener;
		initPlayer();
		this.lock = new byte[0];
	}

	// 供 MediaPlayerThread 的消息处理调用私有的 playMp3
	static void accessPlayMp3(MediaPlayerEngine engine, byte[] buffer) {
		engine.playMp3(buffer);
	}

    /**
     *
     * 播放mp3数据，交予 {@link #playData} 处理
     *
     * @param buffer 音频字节数组
     */
	private void playMp3(byte[] buffer) {
		playData(buffer, "mp3");
	}

	/**
	 *
	 * 播放字节数据
	 *
	 * @param buffer：音频字节数组，suffix 文件后缀
	 */
	private void playData(byte[] buffer, String suffix) {
		try {
			// 在缓存目录创建临时文件
			tempFile = File.createTempFile("baidu_speech", suffix, this.context.getCacheDir());
			// 虚拟机退出时促使文件被删除
			this.tempFile.deleteOnExit();
			// 使用文件输出流将字节数组写入到缓存文件
			FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile);
			fileOutputStream.write(buffer);
			fileOutputStream.close();
			// 首次播放时回调通知开始播放
			if (!this.playing)
				this.listener.onPlayStart(this);
			// 与 stop() 同步，避免停止后继续播放
			synchronized (this.lock) {
				// This check runs under the lock, so once stop has run, no new package can start
				// the player.
				if (this.stopped) {
					SpeechLogger.logD("player has stopped by user");
				} else {
					// reset returns the player to idle so a new data source can be set for each
					// package.
					this.player.reset();
					FileInputStream fileInputStream = new FileInputStream(
							this.tempFile);
					// The player takes the descriptor itself, which is why the stream can be
					// closed right after this call.
					this.player.setDataSource(fileInputStream.getFD());
					fileInputStream.close();
					this.player.setAudioStreamType(this.streamType);
					// prepare() is synchronous, so the handler thread blocks here until the
					// package is ready to start.
					this.player.prepare();
					this.prepared = true;
					this.player.start();
					if (!this.playing)
						this.playing = true;
				}
			}
			// The player keeps its own descriptor, so the file is no longer needed on disk.
			this.tempFile.delete();
		} catch (IOException e) {
			// An I/O failure is only printed, and the remaining steps for this package, including
			// deleting its file, are skipped.
			e.printStackTrace();
		}
	}

    /**
     *
     * 播放wav数据，交予 {@link #playData} 处理
     *
     * @param buffer 音频字节数组
     */
	final void playWav(byte[] buffer) {
		// Non-mp3 data is wrapped by WavUtil.toWav and played from a .wav file.
		playData(WavUtil.toWav(buffer), "wav");
	}

    /**
     * 初始化播放器
     *
     * 设置播放完成、播放错误和播放准备后的监听
     */
	private void initPlayer() {
		this.player = new MediaPlayer();
		// The player is created once, in the constructor, and released in stop.
		this.player.setOnCompletionListener(new MediaPlayerEngine$1(this));
		this.player.setOnErrorListener(new MediaPlayerEngine$2(this));
		this.player.setOnPreparedListener(new MediaPlayerEngine$3(this));
	}

    /**
     * 释放播放器资源
     */
	private void release(){
		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}

	@Override
	public void start() {
		// 首次启动时创建并启动 MediaPlayerThread
		if (!this.started){
			this.playerThread = new MediaPlayerThread(this, "MediaPlayerThread");
			this.playerThread.start();
			this.stopped = false;
			this.started = true;
		} else {
			// 继续播放时
			this.paused = false;
			// 已准备好则直接继续播放，否则通知线程播放下一个数据包
			if(this.prepared){
				// A prepared player resumes the current package from where it paused.
				this.player.start();
			} else{
				// With no prepared player, message 2 asks the thread to poll and play the next
				// package.
				this.handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	/**
	 * 暂停当前的播放
	 */
	protected void pause(boolean isPause) {
		// 已准备好时暂停播放器
		if (this.prepared) {
			// paused changes only when a player is prepared, so a pause before the first package
			// has no effect.
			this.paused = isPause;
			this.player.pause();
		}
		if(!isPause){
			this.listener.onPlayPaused(this);
		}
	}

	@Override
	/**
	 * 播放停止（停止播放，关闭时钟，停止播放器线程，标志设置）
	 */
	protected void stop(boolean quiet, boolean fromSynthesizerThread) {
		SpeechLogger.logD("player will stop");
		// 未播放状态下，回调错误码
		if ((!this.playing) && (fromSynthesizerThread) && (!quiet)
				&& (this.started)) {
			// Reported for a non-quiet, synthesizer-side stop that comes after start but before
			// any package has played.
			this.listener.onPlayError(this, 4001);
		}

		// 与 playData 同步，重置状态并停止播放器
		synchronized (this.lock) {
			// Setting these under the lock pairs with the stopped check in playData.
			this.stopped = true;
			this.prepared = false;
			this.paused = false;
			this.waitingForData = false;
			if(this.playing){
				this.playing = false;
				// The player is stopped only while playing is true, which is the state playData
				// started it in.
				this.player.stop();
			}
		}
		// 关闭时钟
		if (this.timer != null) {
			this.timer.cancel();
			this.timer.purge();
		}
		// 释放播放器资源
		release();
        SpeechLogger.logV("media player released");
		// 停止播放器线程
		if ((this.playerThread != null) && (this.handler != null)){
			this.playerThread.quit();
			this.handler = null;
			this.playerThread = null;
		}
		// 开始后，结束回调
		if (this.started) {
			this.started = false;
			if (fromSynthesizerThread)
				this.listener.onPlayFinished(this);
		}
	}
}
