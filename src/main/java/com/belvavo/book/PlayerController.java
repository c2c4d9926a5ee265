/*
 * Wraps one MediaPlayer for one audio file at a time. loadFile, or open, resets and prepares the
 * source; playAt, resume and pause then drive it. The handler's 200 ms messages keep the listeners
 * and widgets in step. position holds the restart point while stopped and is cleared to 0 once
 * playAt runs. After release the player is null: the getters return 0, but pause, stop and the
 * play calls need a live player.
 */
package com.belvavo.book;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.ixleria.tools.util.FileUtils;

public class PlayerController {
	/**
	 * Static, so the last loaded path is shared by every instance.
	 */
	private static String currentPath = null;
	AudioStateListener stateListener = null;

	MediaPlayer mediaPlayer = null;
	/**
	 * Restart point in ms. loadFile, pause and seeks made while not playing set it; playAt and
	 * stop reset it to 0.
	 */
	int position = 0;
	private boolean logEnabled = false;
	private Context context = null;
	private ReaderEvents playbackListener = null;
	Handler handler = new AudioPlayerHandler(this);

	public PlayerController(Context context) {
		super();
		this.context = context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
	}

	final void playAt(int startPos) {
		if (logEnabled)
			Log.i("AudioPlayer", "now play " + currentPath + ", pos: "
					+ startPos);
		// Auto-stop is scheduled only when playback actually starts, not when playAt merely seeks
		// during play.
		if (!isPlaying()) {
			if (playbackListener != null)
				playbackListener.scheduleAutoStop();
			mediaPlayer.start();
		}
		if (startPos != 0)
			mediaPlayer.seekTo(startPos);
		// Any queued status message is replaced, giving one refresh 200 ms after the change.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 200);
		position = 0;
	}

	public void seekTo(int position) {
		mediaPlayer.seekTo(position);
		// While playing, the player holds the position itself. Otherwise the target is also kept,
		// so the next playAt starts from it.
		if (!isPlaying())
			this.position = position;
	}

	public void setPlaybackListener(ReaderEvents listener) {
		playbackListener = listener;
	}

	public void setStateListener(AudioStateListener listener) {
		stateListener = listener;
	}

	public void open(String path, int position) {
		currentPath = path;
		loadFile(currentPath, false, position);
	}

	public void loadFile(String path, boolean autoPlay, long startPos) {
		position = (int) startPos;
		currentPath = path;
		try {
			// A used MediaPlayer must be reset before setDataSource can be called again.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(currentPath);
			mediaPlayer
					.setOnPreparedListener(new AudioPreparedListener(this, autoPlay));
			mediaPlayer.prepare();
			if (playbackListener != null)
				playbackListener.setBookPath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	public void resume() {
		playAt(position);
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// Saving the paused position gives resume its restart point.
			position = mediaPlayer.getCurrentPosition();
		}
		// Posted even when the player was already paused, so the status refreshes either way.
		handler.sendEmptyMessageDelayed(1, 200);
	}

	public void rewind() {
		// Jumps ten seconds back; for example, 25000 ms becomes 15000. If paused, seekTo stores
		// that as position and playFromSaved starts there. If playing, position is already 0, so
		// playAt only keeps playing.
		seekTo(getCurrentPosition() - 10 * 1000);
		playFromSaved();
	}

	public void fastForward() {
		seekTo(getCurrentPosition() + 10 * 1000);
		playFromSaved();
	}

	protected void updateStatus() {
		if (logEnabled)
			Log.i("AudioPlayer", "now setStatus, playing is " + isPlaying());
		// Progress ticks run only while playing, so the seek bar stays still when paused.
		if (isPlaying()) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 200);
		} else {
			handler.removeMessages(0);
		}
		if (stateListener != null)
			stateListener.onPlayStateChange();
		if (playbackListener != null)
			playbackListener.resetWidget();
	}

	public void release() {
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}

	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public void stop() {
		mediaPlayer.stop();
		position = 0;
	}

	public void playFromSaved() {
		playAt(position);
	}

	public String getFileName() {
		return FileUtils.getBaseName(currentPath);
	}

	public void saveProgress() {
		if (!ReaderApplication.getInstance().isSaveProgressEnabled())
			return;
		String path = currentPath;
		if (BookUtil.isAudioFile(path)) {
			String name = FileUtils.getBaseName(path);
			int current = getCurrentPosition();
			int duration = getDuration();
			// A finished position saves as 0, so the next open starts from the beginning. For
			// example, 90000 of 90000 saves 0, and 45000 of 90000 saves 50 percent.
			if (current >= duration)
				current = 0;
			double percent = 0;
			if (duration > 0)
				percent = current * 100.0 / duration;
			// Old type-1 marks are deleted first, so each file keeps a single progress mark.
			BookUtil.deleteMarksByType(context, path, 1);
			BookUtil.saveMark(context, path, name, "", current, percent, 1);
		}
	}

	public void togglePlay() {
		if (isPlaying()) {
			pause();
			// Progress is saved on each pause through this toggle, not on resume.
			saveProgress();
		} else {
			resume();
		}
	}

	public double getPercent() {
		double result = 0;
		int total = getDuration();
		int current = getCurrentPosition();
		if (total != 0) {
			// Computed in float and clamped to 0..100, with a zero duration giving 0. For example,
			// 30000 of 120000 gives 25.
			double percent = (float) current / total * 100F;
			if (logEnabled) {
				Log.d("AudioPlayer", "Percent " + current + " / " + total);
				Log.d("AudioPlayer", "getPercent return " + percent);
			}
			if (percent < 0)
				result = 0;
			else if (percent > 100)
				result = 100;
			else
				result = percent;
		}
		return result;
	}
}
