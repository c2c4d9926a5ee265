/*
 * Turns seek bar drags into one player seek. During a drag only the time label moves; the seek
 * happens when the touch ends, using the bar's final progress.
 */
package com.belvavo.book;

import android.util.Log;
import android.widget.SeekBar;

class AudioSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	final AudioActivity activity;

	AudioSeekBarListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags set userDragged and update the time label. Programmatic progress
		// changes are just logged.
		if (fromUser) {
			activity.userDragged = true;
			if (activity.positionView != null)
				activity.positionView.setText(AudioActivity.formatTime(progress));
		}
		if (activity.debugEnabled)
			Log.i("AudioActivity", "onProgressChanged " + progress
					+ ", fromUser " + fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (activity.debugEnabled)
			Log.i("AudioActivity", "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.debugEnabled)
			Log.i("AudioActivity", "onStopTrackingTouch");
		// A touch with no drag leaves the flag false, so playback stays where it is. Clearing the
		// flag prepares it for the next drag.
		if (activity.userDragged) {
			activity.userDragged = false;
			activity.playerController.seekTo(seekBar.getProgress());
		}
	}

}
