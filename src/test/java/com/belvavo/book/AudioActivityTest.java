/*
 * Plays a two-minute audio file in AudioActivity under Robolectric and checks that playback,
 * seeking and the saved position work. The file holds only 64 zero bytes, and ShadowMediaPlayer is
 * given its length, so no real decoding happens. Time passes by advancing the main looper's clock,
 * which the shadow player follows for its position. The forward, backward, seek-bar and play
 * controls then move PlayerController. The test reopens the file after resetting the app
 * singletons, which shows the position was stored when the first activity closed.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
	/**
	 * Runs ReaderScreenTest's teardown, which destroys any reader it shows and releases the
	 * application singleton, so the next test class starts without them.
	 */
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	@Test
	public void playsSeeksAndKeepsThePosition() throws Exception {
		// Resets the app and voice singletons and installs the system TTS engine before the
		// activity creates its own.
		ReadAloudTest.fresh();
		File talk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "talk.mp3");
		Files.write(talk.toPath(), new byte[64]);
		// ShadowMediaPlayer needs media info for this data source before the player prepares it;
		// 120000 ms is two minutes, shown below as 00:02:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(talk.getPath()), new ShadowMediaPlayer.MediaInfo(120000, 0));
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(talk));

		ActivityController<AudioActivity> controller = Robolectric.buildActivity(AudioActivity.class, view).setup();
		AudioActivity audio = controller.get();
		// 300 ms of looper time lets the activity prepare and start the player before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PlayerController player = audio.playerController;
		assertTrue(player.isPlaying());
		assertEquals("talk", ((TextView) audio.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("00:02:00", ((TextView) audio.findViewById(R.id.txt_total)).getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		int position = player.getCurrentPosition();
		// After 20 s of looper time the shadow player is at least 20000 ms in; forward then adds
		// exactly 10000 ms and backward takes the same 10000 ms off.
		assertTrue(position >= 20000);
		audio.findViewById(R.id.lvoice_forward).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(position + 10000, player.getCurrentPosition());
		audio.findViewById(R.id.lvoice_backward).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(position, player.getCurrentPosition());
		SeekBar seek = audio.findViewById(R.id.seekbar);
		seek.setProgress(60000);
		// setProgress alone does not report a user change, so the listener gets the change with
		// fromUser true and the end of the touch by hand, as a drag would send them.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 60000, true);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, player.getCurrentPosition());
		audio.findViewById(R.id.lvoice_play).performClick(); // pause
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(player.isPlaying());
		// The pause keeps the seek-bar position, 60000 ms, which the position label shows as
		// 00:01:00.
		assertEquals("00:01:00", ((TextView) audio.findViewById(R.id.txt_pos)).getText().toString());
		audio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();

		// the next open starts at the kept position
		ReadAloudTest.fresh();
		// The singletons were reset, so the 60000 ms can only come from what the first activity
		// stored when back closed it.
		AudioActivity again = Robolectric.buildActivity(AudioActivity.class, view).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, again.playerController.getCurrentPosition());
	}
}
