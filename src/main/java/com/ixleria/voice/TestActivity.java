/*
 * Test screen for the speech wrapper. onCreate builds a Speaker from a SpeechConfig and wires the
 * text field and buttons to listener objects; onDestroy stops and releases the Speaker.
 */
package com.ixleria.voice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ixleria.voice.speech.Speaker;
import com.ixleria.voice.speech.SpeechConfig;

public class TestActivity extends Activity {
	private Button playButton = null;
	private Button stopButton = null;
	EditText textInput = null;
	Speaker tts = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.lvoice_activity_test);
		SpeechConfig config = new SpeechConfig(this);
		// The same absolute path is used on every device; it is not derived from the Context.
		config.setDataDir("/storage/sdcard1/xybook/");
		config.setIflyId("YOUR_IFLY_APP_ID");
		tts = new Speaker(this, config, 1);
		tts.setSpeechListener(new TestSpeechListener(TestActivity.this));
		// Each findViewById result is cast and used at once, so a layout without one of these IDs
		// throws NullPointerException here.
		textInput = (EditText)findViewById(ViewIds.edit_text);
		playButton = (Button)findViewById(ViewIds.btn_play);
		playButton.setOnClickListener(new SpeakClickListener(TestActivity.this));
		stopButton = (Button)findViewById(ViewIds.btn_stop);
		stopButton.setOnClickListener(new StopClickListener(TestActivity.this));
		((Button)findViewById(ViewIds.btn_check)).setOnClickListener(new TtsSettingsClickListener(TestActivity.this));
		((Button)findViewById(ViewIds.btn_support_list)).setOnClickListener(new NoOpClickListener(TestActivity.this));
		((Button)findViewById(ViewIds.btn_setting)).setOnClickListener(new EngineCheckClickListener(TestActivity.this));
	}

	@Override
	protected void onDestroy() {
		if (tts != null) {
			tts.showPanel();
			tts.stop();
			// Setting tts to null after release drops the activity's reference, so nothing later
			// reaches the released Speaker.
			tts.release();
			tts = null;
		}
		System.gc();
		super.onDestroy();
	}
}
