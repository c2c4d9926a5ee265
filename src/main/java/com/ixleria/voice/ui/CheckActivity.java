package com.ixleria.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixleria.voice.speech.TtsChecker;

import java.util.Locale;

/**
 * Runs a TTS check, for one engine package when the "package" extra is given, and lets
 * CheckActivityFinisher close the activity.
 */
public class CheckActivity extends Activity {
	private TtsChecker speaker;
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (speaker != null) {
        	speaker.handleActivityResult(requestCode, resultCode, data);
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speaker = new TtsChecker();
        speaker.setListener(new CheckActivityFinisher(this));
        String packageName = null;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	speaker.setLocale((Locale) extras.get("locale"));
            packageName = extras.getString("package");
        }

        if (packageName != null) {
        	speaker.checkPackage(this, packageName);
        } else {
        	speaker.check(this);
        }

    }
	
	public CheckActivity() {
		speaker = null;
	}
}
