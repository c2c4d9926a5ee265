/*
 * Full-screen reading screen driven by ReaderApplication's shared FormatEngine and a
 * ReadController. onCreate registers a callback with the engine, adds the controller's view and
 * calls loadIntentBook, which reads the path and the save flag and then calls openBook. Whether
 * the book opened is posted as a what-0 message to BookHandler. Lifecycle callbacks forward wake
 * lock, analytics and foreground state, and onDestroy unregisters the engine callback.
 */
package com.belvavo.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatEngine;
import com.ixleria.format.ReaderCallback;

import java.io.File;
import java.net.URI;

/**
 * 阅读</br>
 * 
 */
public class BookActivity extends Activity {
	BookInfo settings = null;
	ReadController readerController = null;
	private FrameLayout contentLayout = null;
	/**
	 * While true, onStop skips the speak warning.
	 */
	boolean finishing = false;
	String bookPath = null;
	/**
	 * A field, so a VIEW intent without extras keeps the value from the previous intent.
	 */
	private boolean saveProgress = true;
	FormatEngine formatEngine = null;
	private ReaderApplication readerApp = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new BookHandler(this);

	private ReaderCallback bookCallback = new BookReaderCallback(this);
	ReaderListener stateListener = new ReaderStateListener(this);

	private void loadIntentBook() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			String action = intent.getAction();
			if (Intent.ACTION_VIEW.equals(action)) {
				bookPath = intent.getDataString();
				if (bookPath.toLowerCase().startsWith("file://")) {
					bookPath = new File(URI.create(bookPath)).getAbsolutePath();
				}
				if (extras != null) {
					saveProgress = extras.getBoolean("save", true);
				}
			} else {
				bookPath = BookUtil.resolvePath(extras
						.getString("book_path"));
				saveProgress = extras.getBoolean("save", true);
			}
		}
		readerApp.setSaveProgressEnabled(saveProgress);

		openBook();
	}

	/**
	 * Needs an engine that reports support for 12.
	 */
	final boolean isReaderReady() {
		return formatEngine != null
				&& formatEngine.isSupport(12);
	}

	/**
	 * The book is opened only when there is a path and an engine and the app does not already hold
	 * this path; otherwise message 0 is posted with arg1 1 and arg2 0. onBookOpened posts arg2 1
	 * instead, so the two sources of the message can be told apart.
	 */
	public void openBook() {
		if (bookPath != null && formatEngine != null
				&& !bookPath.equals(ReaderApplication.getInstance().getBookPath())) {
			// Colors are applied before the engine starts opening the book.
			readerController.applyColor();
			formatEngine.openBook(bookPath);
		} else {
			handler.sendMessage(handler.obtainMessage(0, 0x01, 0));
		}
	}

	public void onBookOpened(boolean opened) {
		handler.sendMessage(handler.obtainMessage(0, opened ? 0x01
				: 0, 0x01));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result goes to the controller, whatever the request code.
		readerController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readerApp = ReaderApplication.createInstance(this.getApplicationContext());

		setContentView(R.layout.activity_read);
		setTitle(R.string.desc_read);

		contentLayout = (FrameLayout) findViewById(R.id.layout_content);

		formatEngine = readerApp.getFormatEngine();
		formatEngine.registerCallback(bookCallback);
		System.gc();
		settings = readerApp.getSettings();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		readerController = new ReadController(this, settings);
		readerController.setKeyListener(stateListener);
		contentLayout.addView(readerController.getView());

		// Runs last, because openBook needs formatEngine, readerController and the handler to be
		// set.
		loadIntentBook();
	}

	@Override
	protected void onDestroy() {
		if (formatEngine != null) {
			formatEngine.unregisterCallback(bookCallback);
		}
		readerController.onStop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller gets the key first; the superclass sees it only if the controller returns
		// false.
		return readerController.onKey(keyCode, event) ? true : super.onKeyDown(
				keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is required because loadIntentBook reads getIntent().
		setIntent(intent);
		loadIntentBook();
	}

	@Override
	public void onPause() {
		AdsAnalytics.recordDay(this, settings);
		AdsAnalytics.onPagePause(this);
		synchronized (this) {
			if (readerController != null) {
				readerController.releaseWakeLock();
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AdsAnalytics.onPageResume(this);
		AdsAnalytics.onAppStart(this);
		if (readerController != null) {
			readerController.updateVoiceIcon();
		}

		if (readerController != null) {
			readerController.startWakeLock();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		readerApp.onForeground();
	}

	@Override
	protected void onStop() {
		// The speak warning is shown only when the activity is not marked as finishing.
		if (!finishing && readerController != null) {
			readerController.showSpeakWarning();
		}

		readerApp.onBackground();
		super.onStop();
	}
}
