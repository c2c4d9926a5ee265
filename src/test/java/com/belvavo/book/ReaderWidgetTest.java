/*
 * Checks that the home-screen widget shows the open book's title and that its buttons drive the
 * read-aloud player, turn pages and open the main screen. The test opens a book through
 * ReadAloudTest and registers one widget with Robolectric's widget manager. It then sends the
 * update a new widget gets, and reads the widget's view after each step. Every click is followed
 * by running the main looper, so broadcasts and posted work finish before the assertions read the
 * application or the book.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReaderWidgetTest {
	/**
	 * Runs ReaderScreenTest's teardown after each test, through a new instance of that class.
	 */
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	@Test
	public void widgetShowsTheBookAndDrivesThePlayer() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		BookActivity activity = ReadAloudTest.openBook(60);
		ReaderApplication app = ReaderApplication.getInstance();
		FormatEngine book = app.getFormatEngine();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// The returned id is the only widget bound to ReaderWidget, so every provider update is
		// routed to it below.
		int id = widgets.createWidget(ReaderWidget.class, R.layout.layout_widget);
		// The system's widget host: an update for the provider reaches its widget.
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		Object service = ReflectionHelpers.getField(manager, "mService");
		Class<?> type = Class.forName("com.android.internal.appwidget.IAppWidgetService");
		// Wraps the manager's binder service in a proxy: updateAppWidgetProvider carries the
		// provider's ComponentName and RemoteViews, and here it becomes an update by id. Every
		// other call goes through to the original service unchanged.
		ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> {
					if (method.getName().equals("updateAppWidgetProvider")) {
						// args[1] is the RemoteViews half of the provider update; args[0], the
						// component, is not needed because only one widget exists.
						manager.updateAppWidget(new int[] {id}, (RemoteViews) args[1]);
						return null;
					}
					return method.invoke(service, args);
				}));
		// Android's update of a new widget
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, ReaderWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		// Delivers the update broadcast and runs the provider's update before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		View widget = widgets.getViewFor(id);
		assertEquals(app.getCurrentTitle(), ((TextView) widget.findViewById(R.id.widget_txt_name)).getText().toString());

		widget.findViewById(R.id.widget_img_play).performClick();
		// Only one task runs here, so the click's broadcast is delivered but later queued work
		// waits until holdSpeech has been called.
		shadowOf(Looper.getMainLooper()).runOneTask(); // the broadcast
		ReadAloudTest.holdSpeech();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isPlaying());
		// The play button's description switching to the pause text shows the widget was redrawn
		// after playback began.
		assertEquals(context.getString(R.string.lvoice_desc_pause), widget.findViewById(R.id.widget_img_play).getContentDescription());

		widget.findViewById(R.id.widget_img_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The index after "next" is kept, so "prev" is checked against it rather than against 0.
		int page = book.getPageIndex();
		assertTrue(page > 0);
		widget.findViewById(R.id.widget_img_prev).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(book.getPageIndex() < page);

		// A second click on play toggles playback off.
		widget.findViewById(R.id.widget_img_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.isPlaying());

		widget.findViewById(R.id.widget_txt_name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the title starts MainActivity with the book's path in the "book_path" extra.
		Intent open = shadowOf(context).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(app.getBookPath(), open.getStringExtra("book_path"));
	}
}
