/*
 * Screen for listening to a book through ReaderApplication's shared PlayerController. onCreate
 * binds the controls, attaches listener objects that hold this activity, and then calls loadBook;
 * onNewIntent replaces the intent and calls loadBook again. loadBook either mirrors the player
 * when the same book is already loaded, or loads the file at its saved mark. The Back key saves
 * progress and finishes, and onStart and onStop report foreground and background state to
 * ReaderApplication.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;

import java.io.File;
import java.net.URI;

/**
 * 朗读</br>
 * 
 */
public class AudioActivity extends Activity {
	TextView totalTimeView = null;
	TextView positionView = null;
	private TextView titleView = null;
	ImageButton playButton = null;
	SeekBar seekBar = null;
	PlayerController playerController = null;
	String bookPath = null;
	/**
	 * While false, the path log in loadBook is skipped.
	 */
	boolean debugEnabled = false;
	protected boolean userDragged = false;
	protected SettingDialogs dialogs = null;
	ReaderApplication readerApp = null;
	protected Dialog menuDialog = null;

	/**
	 * Example: 3725000 ms is 3725 s, giving hours 1, minutes (3725 - 3600) / 60 = 2 and seconds
	 * 3725 % 60 = 5, so the result is "01:02:05". %02d only sets a minimum width, so 100 hours
	 * prints as "100:00:00".
	 */
	public static String formatTime(int ms) {
		int second = ms / 1000;
		int hours = second / 3600;
		int minutes = (second - (hours * 3600)) / 60;
		int seconds = second % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Takes the book path from a VIEW intent's data URI or from the book_path extra. It then syncs
	 * the controls to the player or starts playback, and must run after onCreate has set
	 * playerController and the views.
	 */
	private void loadBook() {
		Intent dataIntent = getIntent();
		// Defaults to true, and stays true when there is no intent or no "save" extra.
		boolean autoBookmark = true;
		if (dataIntent != null) {
			Bundle dataBundle = dataIntent.getExtras();
			String dataAction = dataIntent.getAction();
			if (Intent.ACTION_VIEW.equals(dataAction)) {
				bookPath = dataIntent.getDataString();
				if (bookPath.toLowerCase().startsWith("file://")) {
					bookPath = new File(URI.create(bookPath)).getAbsolutePath();
				}
				if (debugEnabled) {
					Log.d("AudioActivity", "path " + bookPath);
				}
				if (dataBundle != null) {
					autoBookmark = dataBundle.getBoolean("save", autoBookmark);
				}
			} else {
				// Any action other than VIEW reads the book_path extra and passes it through
				// BookUtil.resolvePath.
				bookPath = BookUtil.resolvePath(dataBundle.getString("book_path"));
				autoBookmark = dataBundle.getBoolean("save", autoBookmark);
			}
		}
		// Set before playback starts, because the first-mark save below reads isSaveProgressEnabled().
		readerApp.setSaveProgressEnabled(autoBookmark);

		// A mark of -1 means no saved position; loadFile below then starts at 0.
		int mark = BookUtil.getMarkPosition(this, bookPath);
		String currentPath = readerApp.getBookPath();
		// If the app already holds this same book, nothing is reloaded: the seek bar and the time
		// labels are filled from the player's current duration and position, so playback carries
		// on where it is.
		if (currentPath != null && currentPath.equals(bookPath)) {
			int duration = playerController.getDuration();
			int current = playerController.getCurrentPosition();
			// setMax is called only when the duration differs, which avoids resetting an unchanged
			// range.
			if (seekBar.getMax() != duration) {
				seekBar.setMax(duration);
			}
			seekBar.setProgress(current);
			totalTimeView.setText(formatTime(duration));
			positionView.setText(formatTime(current));
		} else {
			// Read before loadFile, so a book with no mark yet gets a first mark saved at position
			// 0 when saving is enabled.
			int savedMark = BookUtil.getMarkPosition(this, bookPath);
			readerApp.setPlayerMode(1);
			playerController.loadFile(bookPath, true, mark == -1 ? 0 : mark);
			if (savedMark == -1 && readerApp.isSaveProgressEnabled()) {
				BookUtil.saveMark(getApplicationContext(), bookPath, readerApp.getCurrentTitle(), "", 0, 0,
						1);
			}
		}

		// Runs in both branches, so the title and the play/pause icon follow the app's current
		// state.
		titleView.setText(readerApp.getCurrentTitle());
		if (readerApp.isPlaying()) {
			playButton.setImageResource(R.drawable.lvoice_pause);
		} else {
			playButton.setImageResource(R.drawable.lvoice_play);
		}
	}

	/**
	 * RESULT_OK is set only when progress saving is enabled; otherwise the activity finishes with
	 * the default result.
	 */
	private void exitReader() {
		if (readerApp.isSaveProgressEnabled()) {
			readerApp.saveProgressIfEnabled();

			setResult(RESULT_OK, new Intent());
		}
		finish();
	}

	/**
	 * Item ids 2 to 5 are what AudioMenuActionListener receives when a menu item is chosen.
	 */
	protected View createMenuView() {
		MenuBuilder menuBuilder = new MenuBuilder(this);

		menuBuilder.setListener(new AudioMenuActionListener(this));

		menuBuilder.addItem(2, getString(R.string.read_add_bookmark),
				R.drawable.menu_add_bookmark);
		menuBuilder.addItem(3, getString(R.string.read_bookmarks_list),
				R.drawable.menu_chapter);
		menuBuilder.addItem(4, getString(R.string.setting_auto),
				R.drawable.menu_auto);
		menuBuilder.addItem(5, getString(R.string.setting_shake),
				R.drawable.menu_shake);

		return menuBuilder.build();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only request code 0 is handled. A "pos" of -1 means nothing was picked; any other
			// value moves the player, the seek bar and the position label together.
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				int pos = extras.getInt("pos");
				if (pos != -1) {
					playerController.seekTo(pos);
					seekBar.setProgress(pos);
					positionView.setText(formatTime(pos));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);

		// Uses the application context, so the shared instance does not hold this activity.
		readerApp = ReaderApplication.createInstance(this.getApplicationContext());
		dialogs = new SettingDialogs(this, readerApp.getSettings());

		// The mask and the prev, next and x buttons are hidden, leaving play, forward, backward
		// and settings.
		View maskView = findViewById(R.id.lvoice_mask);
		maskView.setVisibility(View.GONE);

		playButton = (ImageButton) findViewById(R.id.lvoice_play);
		playButton.setOnClickListener(new AudioToggleListener(this));

		ImageButton forwardButton = (ImageButton) findViewById(R.id.lvoice_forward);
		forwardButton.setOnClickListener(new AudioForwardClickListener(this));

		ImageButton backwardButton = (ImageButton) findViewById(R.id.lvoice_backward);
		backwardButton.setOnClickListener(new AudioBackwardClickListener(this));

		ImageButton settingButton = (ImageButton) findViewById(R.id.lvoice_setting);
		settingButton.setOnClickListener(new AudioMenuClickListener(this));

		ImageButton prevButton = (ImageButton) findViewById(R.id.lvoice_prev);
		prevButton.setVisibility(View.GONE);
		
		ImageButton nextButton = (ImageButton) findViewById(R.id.lvoice_next);
		nextButton.setVisibility(View.GONE);

		ImageButton xButton = (ImageButton) findViewById(R.id.lvoice_xbtn);
		xButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.txt_name);
		totalTimeView = (TextView) findViewById(R.id.txt_total);
		positionView = (TextView) findViewById(R.id.txt_pos);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

		// Must be set before loadBook, which reads duration and position from this controller or
		// loads the file through it.
		playerController = readerApp.getRemotePlayer();
		playerController.setStateListener(new AudioPlayerStateListener(this));
		
		loadBook();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press is consumed by exitReader. A first Menu press builds the menu dialog,
		// but the event still goes to the superclass.
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitReader();
			res = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU
					&& event.getRepeatCount() == 0) {
				menuDialog = dialogs.createDialog(createMenuView());
			}
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent is required because loadBook reads getIntent(), which would otherwise still
		// return the old intent.
		setIntent(intent);
		loadBook();
	}

	@Override
	protected void onStart() {
		super.onStart();

		readerApp.onForeground();
	}

	@Override
	protected void onStop() {
		readerApp.onBackground();

		super.onStop();
	}
}
