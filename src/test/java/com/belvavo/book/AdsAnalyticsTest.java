/*
 * Builds MainActivity after a fresh app setup and checks that ads_layout holds exactly one child,
 * an AdsMogoLayout, and that the shelf list is still shown after a pause and resume.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.adsmogo.adview.AdsMogoLayout;
import com.bofang.yuyin.xiaoshousag.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
	/**
	 * Releases the app through ReaderScreenTest after each test, failed ones included.
	 */
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	@Test
	public void bookshelfCarriesTheAdBannerAndStillWorks() {
		ReadAloudTest.fresh();
		// The app instance is created before the activity is built, since setup runs create, start
		// and resume at once.
		ReaderApplication.createInstance(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle(); // the analytics' online configuration and update check
		ViewGroup ads = main.get().findViewById(R.id.ads_layout);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdsMogoLayout);

		main.pause().resume(); // the analytics' page pause and resume
		ListView shelf = main.get().findViewById(android.R.id.list);
		assertTrue(shelf.isShown());
		main.pause().stop().destroy(); // the banner is cleared
	}
}
