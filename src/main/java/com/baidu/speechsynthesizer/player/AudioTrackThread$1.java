/*
 * Drives the AudioTrack write loop on the play thread. Each message 2 does one step: it writes
 * leftover bytes, polls and writes the next package, waits 200 ms for data, or, once the queue is
 * finished, sets a notification marker at the last data frame and pads with zeros so the head can
 * reach it. Steps that make progress post message 2 again. The loop runs until the engine is
 * paused, the padding step clears the queue, or stop quits the looper.
 */
package com.baidu.speechsynthesizer.player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speechsynthesizer.data.DataPackage;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

class AudioTrackThread$1 extends Handler {
	final AudioTrackThread thread;

	AudioTrackThread$1(AudioTrackThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

	/**
	 * Used when no audio bytes were ever received. A marker at frame 1 plus one buffer of zeros
	 * makes the listener fire and stop the engine almost at once.
	 */
	private void playSilence() {
		synchronized (this.thread.engine.lock) {
			if (this.thread.engine.track != null) {
				this.thread.engine.track.play();
				this.thread.engine.track.setNotificationMarkerPosition(1);
				SpeechLogger.logD("track marker set at: "
						+ this.thread.engine.track.getNotificationMarkerPosition());
				// 写入一段空数据
				this.thread.engine.track.write(new byte[this.thread.engine.bufferSize],
						0, this.thread.engine.bufferSize);
			}
		}
	}

	private void writeAudio(byte[] buffer) {

		// While paused, the whole buffer is kept for the resume instead of being written.
		if (this.thread.engine.paused) {
			this.thread.engine.remaining = buffer;
			SpeechLogger.logE("track paused");
		} else {
			int written = this.thread.engine.track.write(buffer, 0,
					buffer.length);
			SpeechLogger.logV("write bytes: " + written);
			// Short write: if 6400 bytes are offered and 4000 accepted, the last 2400 are copied
			// into remaining for the next message. A negative return counts as zero, so all bytes
			// are kept.
			if (written < buffer.length) {// 未全部写入，保存剩余数据
				if (written < 0) {
					SpeechLogger.logW("track.write ret < 0(" + written);
					written = 0;
				}
				this.thread.engine.remaining = new byte[buffer.length - written];
				System.arraycopy(buffer, written,
						this.thread.engine.remaining, 0, buffer.length - written);
				SpeechLogger.logE("not write all, remain: "
						+ this.thread.engine.remaining.length);
			} else {
				// 全部写入，清空剩余数据
				this.thread.engine.remaining = null;
			}
			// The queue computes progress from the current package sequence and the running total
			// of written bytes.
			this.thread.engine.writtenBytes += written;
			int progress = this.thread.engine.dataSource.getProgress(this.thread.engine.sequence,
					this.thread.engine.writtenBytes);
			SpeechLogger.logV("onPlayProgressChange: " + progress);
			this.thread.engine.listener.onPlayProgressChanged(this.thread.engine, progress);
			SpeechLogger.logV("<<<<<<<<<<<< consumed data: " + written);
			// Posted after a short write too, so the next message retries the remainder.
			sendEmptyMessage(2);
		}
	}

	@Override
	@SuppressLint({ "NewApi" })
	public void handleMessage(Message message) {
		SpeechLogger.logV(new StringBuilder().append("mAudioTrackHandler#handleMessage: ").append(message.what).toString());
		switch (message.what) {
		case 2:
			// 不暂停时
			if (!this.thread.engine.paused)
				// 有未写完的数据时先写入剩余数据
				if (this.thread.engine.remaining != null) {
					// writeAudio rebuilds or clears remaining from the array it receives, so it
					// gets a separate copy.
					writeAudio(this.thread.engine.remaining.clone());
				}else {
					// play head position 采样点位置
					SpeechLogger.logV("played frames: " + this.thread.engine.track.getPlaybackHeadPosition());
					// 数据已结束，写入一段空数据
					if (this.thread.engine.endOfData) {
						SpeechLogger.logV("write empty: " + this.thread.engine.bufferSize);
						// Runs on the step after the marker is set. One buffer of zeros follows
						// the last samples so the head can advance past the marker. The queue is
						// then cleared, which ends the loop and leaves the stop to the listener.
						int written = this.thread.engine.track.write(new byte[this.thread.engine.bufferSize], 0, this.thread.engine.bufferSize);
						SpeechLogger.logV("played frames: " + this.thread.engine.track.getPlaybackHeadPosition() + "ret = " + written);
						removeCallbacksAndMessages(null);
					}

					// 数据已全部接收
					else if (this.thread.engine.dataSource.isFinished()) {
						SpeechLogger.logD("no more data, will stop");
						// Setting endOfData makes the next message 2 take the padding branch
						// above.
						this.thread.engine.endOfData = true;

						// 没有写入过数据时，播放一段空白数据
						if (this.thread.engine.totalBytes == 0){
							playSilence();
						} else {
							// 在已写入数据的末尾设置标记位置
							synchronized (this.thread.engine.lock) {
								if (this.thread.engine.track != null) {
									// 采样点位置 2:16bit
									this.thread.engine.track.setNotificationMarkerPosition(this.thread.engine.totalBytes / 2);
									SpeechLogger.logD("track marker set at: " + this.thread.engine.track.getNotificationMarkerPosition());
								}
							}
							// The next step writes the zero padding that pushes the last samples to the marker.
							sendEmptyMessage(2);
						}
					} else if (!this.thread.engine.dataSource.hasData()) {
						// 暂无数据，等待后重试
						try {
							// Polls for data every 200 ms; this blocks the play thread's looper
							// meanwhile.
							Thread.sleep(200L);
						} catch (InterruptedException e) {
							SpeechLogger.logD("cancel wait package");
						}
						SpeechLogger.logV("wait for new data...");
						sendEmptyMessage(2);
					}else {
						if (!this.thread.engine.paused) {
							// Fires onPlayStart for the first package and calls play() if the
							// track is not playing yet.
							this.thread.engine.startTrack();
							// 取出下一个数据包
							DataPackage dataPackage = this.thread.engine.dataSource.poll();
							// Counts polled bytes rather than written ones, so the marker lands
							// after all the data even if part of it still sits in remaining.
							this.thread.engine.totalBytes += dataPackage.data.length;
							this.thread.engine.sequence = dataPackage.sequence;
							writeAudio(dataPackage.data);
						}
					}
				}
			break;
		}
	}
}
