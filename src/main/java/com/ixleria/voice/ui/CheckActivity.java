/*
 * Hosts an EngineChecker and forwards activity results to it. onCreate reads an optional locale
 * and package from the intent extras. With a package it launches that package's check intent;
 * otherwise it checks engines in general. The checker gets a CheckActivityFinisher bound to this
 * activity as its callback.
 */
package com.ixleria.voice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixleria.voice.speech.EngineChecker;

import java.util.Locale;

public class CheckActivity extends Activity {
	private EngineChecker checker;
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (checker != null) {
        	checker.onActivityResult(requestCode, resultCode, data);
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checker = new EngineChecker();
        checker.setCallback(new CheckActivityFinisher(this));
        String packageName = null;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	// With no locale extra, get returns null and the checker is given a null locale.
        	checker.setLocale((Locale) extras.get("locale"));
            packageName = extras.getString("package");
        }

        if (packageName != null) {
        	checker.launchCheckIntent(this, packageName);
        } else {
        	checker.checkEngines(this);
        }

    }
	
	public CheckActivity() {
		checker = null;
	}
}
