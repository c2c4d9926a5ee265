/*
 * Listens for AudioTrack position events for an AudioTrackEngine. When the playback head reaches
 * the notification marker set by the play thread's handler, it flags end of data, logs the
 * positions and stops the engine as a synthesizer-side stop. Periodic notifications only log while
 * data is still expected.
 */
package com.baidu.speechsynthesizer.player;

import android.media.AudioTrack;

import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

/**
 * AudioTrack 播放位置监听：到达标记位置时停止播放
 */
class AudioTrackEngine$1 implements AudioTrack.OnPlaybackPositionUpdateListener {
	final AudioTrackEngine engine;

	AudioTrackEngine$1(AudioTrackEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
		this.engine.endOfData = true;
		try {
			SpeechLogger.logV(new StringBuilder().append("marker set at frame: ")
					.append(track.getNotificationMarkerPosition())
					.toString());
			SpeechLogger.logV(new StringBuilder()
					.append("played frames: ")
					.append(track.getPlaybackHeadPosition())
					.toString());
		} catch (IllegalStateException e) {
			// Position queries throw on a track that is not usable, but only the logging is
			// skipped and the stop below still runs.
			SpeechLogger.logV("sorry, the track is corrupted, position unkown");
		}
		// 播放到标记位置，停止播放
		this.engine.stop(false, true);
		SpeechLogger.logD("player stopped");
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		if (!this.engine.endOfData)
			SpeechLogger.logV("keep running");
	}
}
