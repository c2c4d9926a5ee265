/*
 * Splash screen that records its start time and posts message 1 to its handler one second after
 * creation. startMain opens MainActivity with request 0, and when that returns this activity
 * finishes, so leaving the main screen does not land back on the splash.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bofang.yuyin.xiaoshousag.R;

import my.startup.sdk.StartupHook;
import my.startup.sdk.StartupSdk;

public class StartActivity extends Activity {
	long startTime = 0;
	private View rootView = null;
	Handler handler = new StartActivityHandler(this);

	final void checkUpdate(BookInfo settings) {
		// Hands the settings and the voice data directory to HelpFileCopier, with a
		// SplashDelayListener on this activity.
		HelpFileCopier.startHelpCopy(this, settings, BookUtil.getVoiceDataDir(), false, new SplashDelayListener(this));
	}

	protected void startMain() {
		Intent intent = new Intent();
		intent.setClass(StartActivity.this, MainActivity.class);
		this.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				this.finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartupSdk.init(this);
		StartupHook.run();
		setContentView(R.layout.activity_start);
		rootView = this.findViewById(R.id.layout_start);
		this.startTime = System.currentTimeMillis();
		this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 1000);
		StartupHook.run();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The root view turns black once the splash is no longer visible.
		this.rootView.setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onDestroy() {
		// Messages still queued would start MainActivity from this finished splash.
		this.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
