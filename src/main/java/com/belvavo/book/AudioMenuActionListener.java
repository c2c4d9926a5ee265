/*
 * Carries out one audio menu choice for the audio screen, then closes the menu dialog.
 */
package com.belvavo.book;

import android.content.Intent;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;

class AudioMenuActionListener implements BookMenuListener {
	final AudioActivity activity;

	AudioMenuActionListener(AudioActivity audioActivity) {
		this.activity = audioActivity;
	}

	@Override
	public void onMenuAction(int action) {
		// Action 2 saves a bookmark, 3 opens the index, 4 the auto-stop and 5 the shake dialog.
		switch (action) {
		case 2:
			// The bookmark stores the position twice, once as a formatted time label and once in
			// milliseconds, together with the play percent. The final 0 is the mark type;
			// PlayerController.saveProgress uses type 1 for its own progress mark.
			BookUtil.saveMark(activity.getApplicationContext(),
					activity.bookPath, activity.readerApp.getCurrentTitle(),
					AudioActivity.formatTime(activity.playerController.getCurrentPosition()),
					activity.playerController.getCurrentPosition(),
					activity.playerController.getPercent(), 0);
			Toast.makeText(activity,
					activity.getString(R.string.read_add_bookmark_success),
					Toast.LENGTH_LONG).show();
			break;
		case 3:
			Intent intent = new Intent();
			intent.putExtra("path", activity.bookPath);
			intent.putExtra("name", activity.readerApp.getCurrentTitle());
			intent.setClass(activity, IndexActivity.class);
			activity.startActivityForResult(intent, 0);
			break;
		case 4:
			activity.dialogs.showAutoStopDialog();
			break;
		case 5:
			activity.dialogs.showShakeDialog();
			break;
		default:
			break;
		}
		// This runs after every action, unknown ones included, so any choice closes the menu.
		// Nulling the field leaves no stale dialog, and the next menu tap builds a new one.
		if (activity.menuDialog != null && activity.menuDialog.isShowing()) {
			activity.menuDialog.dismiss();
			activity.menuDialog = null;
		}
	}

}
