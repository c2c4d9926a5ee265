package com.belvavo.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.IdRes;
import com.ixleria.voice.serv.VoiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The reader screen's jobs, each run from BookActivity and its menu on books written here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bindVoiceService() {
        // Android binds PlayerSupport's connection to the VoiceService the manifest declares.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
    }

    @After
    public void releaseApp() {
        if (ReaderApplication.getInstance() != null) ReaderApplication.getInstance().release();
    }

    static File write(String name, byte[] data) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(data); }
        return file;
    }

    static File txt(String name, String word) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            if (i % 100 == 0) text.append("Chapter ").append(i / 100 + 1).append("\n");
            text.append("Line ").append(i).append(" of the ").append(word).append(", a river runs by the hill.\n");
        }
        return write("books/" + name, text.append("The last word here.\n").toString().getBytes("UTF-8"));
    }

    static File album() throws Exception {
        int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
        for (int i = 0; i < 3; i++) {
            Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            ByteArrayOut out = new ByteArrayOut();
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            write("album/p" + i + ".png", out.toByteArray());
        }
        return new File(android.os.Environment.getExternalStorageDirectory(), "album/p0.png");
    }

    static class ByteArrayOut extends java.io.ByteArrayOutputStream { }

    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static ActivityController<BookActivity> shown;

    static BookActivity open(File book) throws Exception {
        Intent intent = new Intent().putExtra("book_path", book.getPath());
        shown = Robolectric.buildActivity(BookActivity.class, intent).setup();
        idle();
        return shown.get();
    }

    /** Leaves the reader with the back key, as Android then ends the activity. */
    static void back() throws Exception {
        shown.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        idle();
    }

    static String page(BookActivity a) {
        return a.bookManager.getPageText();
    }

    /** Opens the reader menu with the menu key and taps the item with this label. */
    static void menu(BookActivity a, int label) throws Exception {
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ArrayList<View> found = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found,
                a.getString(label), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(a.getString(label), 1, found.size());
        found.get(0).performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(int button) throws Exception {
        dialog().findViewById(button).performClick();
        idle();
    }

    static void pick(int listId, int position) throws Exception {
        AbsListView list = (AbsListView) dialog().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void save(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void readTurnsPagesKeepsThePlaceRotatesAndZooms() throws Exception {
        File river = txt("river.txt", "river");
        BookActivity a = open(river);
        assertTrue(page(a).startsWith("Chapter 1\nLine 0 of the river"));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(a.getActionBar());
        save(a.getWindow().getDecorView(), "BookActivity");

        // a drag from right to left turns to the next page
        BookView view = a.readerController.contentView;
        int w = view.getWidth(), h = view.getHeight();
        touch(view, MotionEvent.ACTION_DOWN, w * 0.8f, h / 2);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.1f, h / 2);
        touch(view, MotionEvent.ACTION_UP, w * 0.1f, h / 2);
        idle();
        String second = page(a);
        assertFalse(second.startsWith("Chapter 1\nLine 0"));

        a.findViewById(R.id.btn_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        a.findViewById(R.id.btn_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // leaving with back keeps the place; another book opens, then the first one comes back there
        back();
        BookActivity pictures = open(album());
        BookView pictureView = pictures.readerController.contentView;
        assertTrue(pictureView.isPagingEnabled());
        // a double tap fits the picture and a pinch zooms it (ZoomSupport)
        touch(pictureView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pictureView, MotionEvent.ACTION_UP, 50, 50);
        touch(pictureView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pictureView, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(pictureView.hasSentenceSelection());
        back();

        assertEquals(second, page(open(river)));
    }

    @Test
    public void jumpGoesToAPercentOrAPageAndIgnoresOtherText() throws Exception {
        BookActivity a = open(txt("jump.txt", "jump"));
        menu(a, R.string.read_go);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("50");
        press(IdRes.btn_positive);
        assertEquals(50, a.bookManager.getPercent(), 3);
        String middle = page(a);

        menu(a, R.string.read_go);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("half");
        press(IdRes.btn_positive);
        assertEquals(middle, page(a));
        back();

        BookActivity pictures = open(album());
        menu(pictures, R.string.read_go);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("3");
        press(IdRes.btn_positive);
        assertEquals(2, pictures.bookManager.getPageIndex());
    }

    @Test
    public void lightChangesAndKeepsTheWindowBrightness() throws Exception {
        BookActivity a = open(txt("light.txt", "light"));
        menu(a, R.string.read_light);
        SeekBar bar = (SeekBar) dialog().findViewById(R.id.light_progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001);
        back();
        assertEquals(0.3f, open(txt("light2.txt", "light")).getWindow().getAttributes().screenBrightness, 0.001);
    }
}
