/*
 * Runs the MediaPlayer engine's feed loop on its thread. Message 0 polls the queue every 200 ms
 * until data arrives, reporting onPlayPaused and then onPlayResumed around a wait that begins
 * mid-playback. Message 2 takes one package and sends it to the mp3 or wav path, chosen by the aue
 * audio parameter.
 */
package com.baidu.speechsynthesizer.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speechsynthesizer.data.DataPackage;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

// MediaPlayerThread 的消息处理：0 等待新数据，2 取出数据包并播放
class MediaPlayerThread$1 extends Handler {
	final MediaPlayerThread thread;

	MediaPlayerThread$1(MediaPlayerThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 0:
			if (this.thread.engine.dataSource.hasData()) {
				// If data is queued but the engine is stopped or paused, the loop ends here
				// without posting another message.
				if ((this.thread.engine.stopped) || (this.thread.engine.paused))
					break;
				if (this.thread.engine.waitingForData) {
					// 等待结束，通知恢复播放
					this.thread.engine.listener.onPlayResumed(this.thread.engine);
					this.thread.engine.waitingForData = false;
				}
				sendEmptyMessage(2);
			} else if (this.thread.engine.dataSource.isFinished()) {
				// 没有更多数据
				SpeechLogger.logD("no more data");
				// 引擎已启动但尚未开始播放，停止引擎
				if ((!this.thread.engine.playing) && (this.thread.engine.started)){
					// Stops quietly when the queue finished before anything played.
					this.thread.engine.stop(true, true);
				}
			} else {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					SpeechLogger.logD("cancel wait package");
				}
				// A wait that begins during playback is reported once as a pause. The flag makes
				// the later arrival of data report onPlayResumed.
				if ((this.thread.engine.playing) && (!this.thread.engine.waitingForData)) {
					this.thread.engine.waitingForData = true;
					this.thread.engine.listener.onPlayPaused(this.thread.engine);
				}
				SpeechLogger.logD("wait for new data...");
				sendEmptyMessage(0);
			}
			break;
		case 2:
			if (this.thread.engine.paused)
				break;
			// 取出队列中数据包
			if (this.thread.engine.dataSource.hasData()) {
				DataPackage dataPackage = this.thread.engine.dataSource.poll();
				// 更新当前数据包序号
				this.thread.engine.sequence = Math.abs(dataPackage.sequence);
				// 获取声音数据包
				byte[] data = dataPackage.data;
				if (this.thread.engine.dataSource.isFinished()) {
					SpeechLogger.logD("all data enqueued");
					// An empty package in a finished queue ends playback; a non-empty one is still
					// played below.
					if (data.length == 0)
						this.thread.engine.stop(false, true);
				}
				if (data.length > 0) {
					// An aue value of "3" selects the mp3 path; any other value goes through WAV
					// wrapping.
					if (((String) this.thread.engine.config.getAudioParams().get("aue")).equals("3")) {
						MediaPlayerEngine.accessPlayMp3(this.thread.engine, data);
					} else {
						this.thread.engine.playWav(data);
					}
					SpeechLogger.logD("player playing");
				}
			} else {
				// With an empty queue, control falls back to the waiting loop of message 0.
				sendEmptyMessage(0);
			}
		}
		super.handleMessage(message);
	}
}
