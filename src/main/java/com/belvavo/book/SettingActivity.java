/*
 * Settings screen where each row opens a dialog or an action through its own listener. clearData
 * notifies the speech settings, wipes the stored settings and sets dataCleared. finishWithResult
 * then reports that flag to the caller when the screen is left with the back key.
 */
package com.belvavo.book;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.voice.ui.TtsSettings;

public class SettingActivity extends MyActivity {
	private BookInfo settings = null;
	/**
	 * Once clearData runs, this stays true for the rest of this activity, because only clearData
	 * sets it.
	 */
	private boolean dataCleared = false;
	protected SettingDialogs dialogs = null;
	
	final void showClearDialog() {
		ReaderMenuDialog dlg = new ReaderMenuDialog(this);
		dlg.setTitle(this.getString(R.string.ltools_info));
		dlg.setMessage(this.getString(R.string.setting_clear_or_not));
		// Confirming goes through SettingResetConfirmListener, which receives this activity.
		dlg.setPositiveButton(android.R.string.ok, new SettingResetConfirmListener(this));
		// Cancel gets no listener, so it leaves the settings untouched.
		dlg.setNegativeButton(android.R.string.cancel, null);
		dlg.show();
	}
	
	final void clearData() {
		// The speech settings are notified before the stored settings are cleared.
		TtsSettings.getInstance(this).notifyStatusChanged();
		this.settings.clearAll();
		this.dataCleared = true;
	}
	
	final void showVersionDialog() {
		ReaderMenuDialog dlg = new ReaderMenuDialog(this);
		dlg.setTitle(R.string.setting_version);
		LayoutInflater li = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) li.inflate(R.layout.dlg_about, null);
		TextView txtVersion = (TextView)layout.findViewById(R.id.txt_version);
		PackageManager manager = this.getPackageManager();
		try {
			// If the package info cannot be read, the error is printed, the version text keeps its
			// layout default, and the dialog still shows.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String verName = this.getString(R.string.setting_current_version) + " " + info.versionName;
			txtVersion.setText(verName);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		dlg.setCustomView(layout);
		dlg.setNegativeButton(android.R.string.ok, null);
		dlg.show();
	}
	
	final void finishWithResult() {
		// Without a clear, no result is set, so the caller gets the default RESULT_CANCELED.
		if (this.dataCleared) {
			Intent it = new Intent();
			it.putExtra("clear", true);
			this.setResult(RESULT_OK, it);
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are fetched before SettingDialogs is built because the dialogs are given them.
		this.settings = ReaderApplication.getInstance().getSettings();
		setContentView(R.layout.activity_setting);
		setTitle(R.string.menu_setting_help);
		this.dialogs = new SettingDialogs(this, this.settings);
		ImageButton backBtn = (ImageButton)findViewById(R.id.btn_return);
		backBtn.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		backBtn.setOnClickListener(new SettingBackListener(this));
		
		TextView txtTitle = (TextView)findViewById(R.id.txt_title);
		txtTitle.setText(R.string.menu_setting_help);
		txtTitle.setContentDescription(getString(R.string.desc_title) + getString(R.string.menu_setting_help));
		
		LinearLayout layoutFontSize = (LinearLayout)findViewById(R.id.layout_font_size);
		layoutFontSize.setOnClickListener(new SettingFontListener(this));
		// The font-size and shake rows get listeners but are hidden, so they cannot be tapped.
		layoutFontSize.setVisibility(View.GONE);
		
		LinearLayout layoutClear = (LinearLayout)findViewById(R.id.layout_clear);
		layoutClear.setOnClickListener(new SettingClearListener(this));
		
		LinearLayout layoutMoreApps = (LinearLayout)findViewById(R.id.layout_other_app);
		layoutMoreApps.setOnClickListener(new SettingMoreAppsListener(this));
		
		LinearLayout layoutVersion = (LinearLayout)findViewById(R.id.layout_version);
		layoutVersion.setOnClickListener(new SettingVersionListener(this));
		
		LinearLayout layoutFAQ = (LinearLayout)findViewById(R.id.layout_question);
		layoutFAQ.setOnClickListener(new SettingFaqListener(this));
		
		LinearLayout layoutAutoStop = (LinearLayout)findViewById(R.id.layout_auto_stop);
		layoutAutoStop.setOnClickListener(new SettingAutoStopListener(this));
		
		LinearLayout layoutTTSEngine = (LinearLayout)findViewById(R.id.layout_tts_setting);
		layoutTTSEngine.setOnClickListener(new SettingVoiceListener(this));
		
		LinearLayout layoutShake = (LinearLayout)findViewById(R.id.layout_shake);
		layoutShake.setOnClickListener(new SettingShakeListener(this));
		layoutShake.setVisibility(View.GONE);
		
		LinearLayout layoutSpeakUnit = (LinearLayout)findViewById(R.id.layout_speak_unit);
		layoutSpeakUnit.setOnClickListener(new SettingUnitListener(this));
		this.onSetup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		boolean handled = true;
		// Repeats of a held back key are ignored, so finishWithResult runs once. The menu key is
		// swallowed, and any other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && evt.getRepeatCount() == 0) {
			this.finishWithResult();
		}
		else if (keyCode != KeyEvent.KEYCODE_MENU) {
			handled = false;
		}
		return handled;
	}
}
