/*
 * Walks through each settings row and checks what it changes or opens. List rows store the chosen
 * index in BookInfo, so picking the third item must read back 2. Rows that open a dialog are
 * checked by comparing the latest dialog with the one before. The FAQ row and the other-apps row
 * must start their activities, and the clear row must reset the settings. A back press must then
 * return RESULT_OK with "clear" set to true. A browser is registered for the other-apps link so
 * that Robolectric's package manager can resolve it.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@After
	public void releaseApp() {
		// Runs ReaderScreenTest's teardown after each test.
		new ReaderScreenTest().releaseApp();
	}

	/**
	 * Opens a row's choice dialog and clicks its third item, at position 2. The row must show a
	 * dialog holding a list with the IdRes.list id.
	 */
	private static void pick(int row, SettingActivity settings) {
		settings.findViewById(row).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(IdRes.list);
		list.performItemClick(list.getChildAt(2), 2, 2);
	}

	@Test
	public void eachRowDoesWhatItShows() {
		ReadAloudTest.fresh();
		// The BookInfo kept here is the one the assertions read after each pick and after the
		// clear.
		BookInfo info = ReaderApplication.createInstance(RuntimeEnvironment.getApplication()).getSettings();
		Intent browse = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://apps.bookreader.example/myapps.htm"), "text/html");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		// Robolectric's package manager resolves only intents it has been told about; without this
		// entry the view intent for the URL would find no activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, browser);
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);

		pick(R.id.layout_auto_stop, settings);
		assertEquals(2, info.getAutoStop());
		pick(R.id.layout_speak_unit, settings);
		assertEquals(2, info.getUnit());

		Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.layout_tts_setting).performClick();
		// Opening a row is detected by the latest dialog no longer being the one recorded before
		// the click.
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// font scale and shake: rows the screen keeps hidden, their dialogs still behind them
		Dialog engines = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.layout_font_size).performClick();
		Dialog font = ShadowDialog.getLatestDialog();
		assertNotSame(engines, font);
		settings.findViewById(R.id.layout_shake).performClick();
		assertNotSame(font, ShadowDialog.getLatestDialog());

		settings.findViewById(R.id.layout_version).performClick();
		TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.txt_version);
		// The version text is passed as the failure message, so a mismatch shows what was
		// displayed.
		assertTrue(version.getText().toString(), version.getText().toString().endsWith(" 1.0"));

		settings.findViewById(R.id.layout_question).performClick();
		assertEquals(FAQActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.layout_other_app).performClick();
		// The started intent's data must equal the URL registered above.
		assertEquals(browse.getData(), shadowOf(settings).getNextStartedActivity().getData());

		settings.findViewById(R.id.layout_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
		// Confirming the clear dialog resets auto stop from the 2 picked earlier to 0.
		assertEquals(0, info.getAutoStop());
		// Back is sent through onKeyDown, the path that sets the result checked below.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("clear", false));
	}
}
