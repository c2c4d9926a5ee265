/*
 * Copies player state onto the audio screen. A progress tick updates the seek bar's maximum and
 * position and both time labels; a play-state change swaps the play button icon.
 */
package com.belvavo.book;

import com.bofang.yuyin.xiaoshousag.R;

class AudioPlayerStateListener implements AudioStateListener {
	final AudioActivity activity;

	AudioPlayerStateListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressUpdate() {
		int duration = activity.playerController.getDuration();
		int current = activity.playerController.getCurrentPosition();
		// The maximum is set only when the duration has changed, for example after a new file
		// loads.
		if (activity.seekBar.getMax() != duration)
			activity.seekBar.setMax(duration);
		activity.seekBar.setProgress(current);
		activity.totalTimeView.setText(AudioActivity.formatTime(duration));
		activity.positionView.setText(AudioActivity.formatTime(current));
	}

	@Override
	public void onPlayStateChange() {
		// The icon follows readerApp.isActive(), not the player's own isPlaying.
		if (activity.readerApp.isActive())
			activity.playButton
					.setImageResource(R.drawable.lvoice_pause);
		else
			activity.playButton.setImageResource(R.drawable.lvoice_play);
	}
}
