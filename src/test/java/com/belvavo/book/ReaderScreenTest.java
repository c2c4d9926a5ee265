/*
 * Drives BookActivity under native graphics on books written to external storage: text, pictures,
 * EPUB, UMD and CJK text. Helpers open a book and then step the main looper in 100 ms slices,
 * letting worker threads run, until no progress dialog is showing. They also open menu items by
 * label, tap dialog buttons and rows, and send one- and two-finger touches. The static shown field
 * holds the current activity's controller, so back and teardown can destroy it. The teardown, also
 * used by other test classes, releases the application and keeps it in released.
 */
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import java.util.concurrent.Callable;

/** The reader screen's jobs, each run from BookActivity and its menu on books written here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bindVoiceService() {
        if (ReaderApplication.getInstance() != null) { // left by an earlier test class in this JVM
            // Releases an application that another test class left, so its registrations do not
            // reach this test.
            ReaderApplication.getInstance().release();
        }
        // Android binds PlayerSupport's connection to the VoiceService the manifest declares.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
    }

    /** Released applications stay referenced to the end of the run. */
    static final ArrayList<ReaderApplication> released = new ArrayList<ReaderApplication>();

    @After
    public void releaseApp() {
        // Destroys the activity in shown unless a test already did so, as back does.
        if (shown != null && !shown.get().isDestroyed()) {
            shown.pause().stop().destroy();
        }
        shown = null;
        if (ReaderApplication.getInstance() != null) {
            // Kept in released before release, so it stays reachable and its finalizer cannot run
            // during a later test.
            released.add(ReaderApplication.getInstance());
            ReaderApplication.getInstance().release();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the widget gets its reset now, not in the next test
    }

    static File write(String name, byte[] data) throws Exception {
        // Paths are relative to Robolectric's external storage directory, and parent folders are
        // made first.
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
        // The final line, "The last word here.", is the target of the find test.
        return write("books/" + name, text.append("The last word here.\n").toString().getBytes("UTF-8"));
    }

    static File album() throws Exception {
        int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
        for (int i = 0; i < 3; i++) {
            // Each picture is 200x300 and filled with one color, so the three pages differ; the
            // album opens on p0.png.
            Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            ByteArrayOut out = new ByteArrayOut();
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            write("album/p" + i + ".png", out.toByteArray());
        }
        return new File(android.os.Environment.getExternalStorageDirectory(), "album/p0.png");
    }

    static class ByteArrayOut extends java.io.ByteArrayOutputStream { }

    /** Runs the main looper in 100 ms steps, worker threads going on meanwhile, until the condition holds; fails after 30 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The 30 s deadline is wall-clock time, separate from the looper's clock, which advances
        // 100 ms each round.
        long end = System.currentTimeMillis() + 30000;
        // As a do-while, it steps the looper at least once even when the condition already holds.
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A real 10 ms sleep each round gives worker threads time, because idleFor only
            // advances and runs the main looper.
            Thread.sleep(10);
        } while (!condition.call());
    }

    /** A spinner of ProgressDialogs shows: a book opens, a help file is copied, a search or a chapter scan runs. */
    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checks each shown dialog: a spinner counts when the first child of its content is a
            // ViewGroup whose own first child is a ProgressBar.
            View content = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
            if (d.isShowing() && content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ProgressBar) return true;
        }
        return false;
    }

    /** Waits until the screen has done what was asked: nothing is loading any more. */
    static void idle() throws Exception {
        await(() -> !loading());
    }

    static ActivityController<BookActivity> shown;

    static BookActivity open(File book) throws Exception {
        // The book is passed as the book_path extra, the same extra the shelf's tap sends.
        Intent intent = new Intent().putExtra("book_path", book.getPath());
        shown = Robolectric.buildActivity(BookActivity.class, intent).setup();
        // Waits until the reader controller has a book path and no loading dialog shows, so the
        // first page is drawn.
        await(() -> shown.get().readerController.bookPath != null && !loading()); // the page is there
        return shown.get();
    }

    /** Leaves the reader with the back key, as Android then ends the activity. */
    static void back() throws Exception {
        // The back key must make the activity finish; the controller then runs the lifecycle down,
        // and idle waits out any dialog still loading.
        shown.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        idle();
    }

    static String page(BookActivity a) {
        return a.formatEngine.getPageText();
    }

    /** Opens the reader menu with the menu key and taps the item with this label. */
    static void menu(BookActivity a, int label) throws Exception {
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ArrayList<View> found = new ArrayList<View>();
        // Menu items are found in the latest dialog by their text or content description; exactly
        // one must match the label.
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
        // The row view comes new from the adapter, and position is passed as both the position and
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with the same down and event time; only the action and
        // coordinates change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers on a line, span pixels apart. */
    static MotionEvent twoFingers(int action, float span) {
        MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        // Finger 0 is at (100, 200) and finger 1 is span pixels to its right; going from a span of
        // 50 to 150 triples the distance between them, which is a pinch out.
        at[0].x = 100; at[0].y = 200; at[1].x = 100 + span; at[1].y = 200;
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, x and y precision 1, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void save(View root, String name) throws Exception {
        // Draws the view into a bitmap of its own size and writes it as a PNG under
        // target/screens.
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
        // The reader runs in full screen with no action bar.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(a.getActionBar());
        save(a.getWindow().getDecorView(), "BookActivity");
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        save(dialog().getWindow().getDecorView(), "BookActivity_menu");
        dialog().dismiss();

        // a drag from right to left turns to the next page
        BookView view = a.readerController.contentView;
        int w = view.getWidth(), h = view.getHeight();
        // A drag at half height from 80% to 10% of the width, with a move in the middle.
        touch(view, MotionEvent.ACTION_DOWN, w * 0.8f, h / 2);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2);
        touch(view, MotionEvent.ACTION_MOVE, w * 0.1f, h / 2);
        touch(view, MotionEvent.ACTION_UP, w * 0.1f, h / 2);
        idle();
        String second = page(a);
        assertFalse(second.startsWith("Chapter 1\nLine 0"));


        // leaving with back keeps the place; another book opens, then the first one comes back there
        back();
        BookActivity pictures = open(album());
        BookView pictureView = pictures.readerController.contentView;
        // Paging is on for a folder of pictures.
        assertTrue(pictureView.isPagingEnabled());
        // a double tap fills the width, a second one fits the picture again, a pinch zooms in (ZoomSupport)
        for (boolean zoomed : new boolean[] { true, false }) {
            // tapped marks the start of this double tap, so the wait below counts from it.
            long tapped = System.currentTimeMillis();
            touch(pictureView, MotionEvent.ACTION_DOWN, 50, 50);
            touch(pictureView, MotionEvent.ACTION_UP, 50, 50);
            touch(pictureView, MotionEvent.ACTION_DOWN, 50, 50);
            touch(pictureView, MotionEvent.ACTION_UP, 50, 50);
            assertEquals(zoomed, pictureView.isZoomed());
            await(() -> System.currentTimeMillis() - tapped > 400); // past BookView's double-tap time (350 ms): the next two taps are a new double tap
        }
        touch(pictureView, MotionEvent.ACTION_DOWN, 100, 200);
        // POINTER_DOWN with index 1 in the pointer-index bits: the second finger lands 50 px away
        // from the first and lifts 150 px away.
        pictureView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        pictureView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
        touch(pictureView, MotionEvent.ACTION_UP, 100, 200);
        assertTrue(pictureView.isZoomed());
        // the rotate button shows for paged pictures and turns the screen
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.btn_rotate).getVisibility());
        save(pictures.getWindow().getDecorView(), "BookActivity_pictures");
        pictures.findViewById(R.id.btn_rotate).performClick();
        // The first press asks for portrait, and the second asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pictures.getRequestedOrientation());
        pictures.findViewById(R.id.btn_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pictures.getRequestedOrientation());
        back();

        // Reopening the river book shows the second page, where it was left.
        assertEquals(second, page(open(river)));
    }

    @Test
    public void jumpGoesToAPercentOrAPageAndIgnoresOtherText() throws Exception {
        BookActivity a = open(txt("jump.txt", "jump"));
        menu(a, R.string.read_go);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("50");
        press(IdRes.btn_positive);
        // Jumping to 50% lands within 3 points of the middle.
        assertEquals(50, a.formatEngine.getPercent(), 3);
        String middle = page(a);

        menu(a, R.string.read_go);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("half");
        press(IdRes.btn_positive);
        // Text that is not a number leaves the page unchanged.
        assertEquals(middle, page(a));
        back();

        BookActivity pictures = open(album());
        menu(pictures, R.string.read_go);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("3");
        press(IdRes.btn_positive);
        // For pictures the number is a page counted from 1, so 3 goes to index 2.
        assertEquals(2, pictures.formatEngine.getPageIndex());
    }

    @Test
    public void lightChangesAndKeepsTheWindowBrightness() throws Exception {
        BookActivity a = open(txt("light.txt", "light"));
        menu(a, R.string.read_light);
        SeekBar bar = (SeekBar) dialog().findViewById(R.id.light_progress);
        // Progress 30 sets a window brightness of 0.3 once the touch ends.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001);
        back();
        // A different book also opens at 0.3, so the brightness is not stored per book.
        assertEquals(0.3f, open(txt("light2.txt", "light")).getWindow().getAttributes().screenBrightness, 0.001);
    }

    static File epub() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
        // A minimal EPUB: mimetype, a package with one spine item, and that item's HTML; the
        // reader starts at its first paragraph.
        String[][] entries = {
            { "mimetype", "application/epub+zip" },
            { "content.opf", "<package><manifest><item id=\"c1\" href=\"one.html\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>" },
            { "one.html", "<html><body><p>The owl sleeps by day.</p><p>At night the owl hunts a mouse.</p></body></html>" } };
        for (String[] entry : entries) {
            zip.putNextEntry(new java.util.zip.ZipEntry(entry[0]));
            zip.write(entry[1].getBytes("UTF-8"));
        }
        zip.close();
        return write("books/owl.epub", bytes.toByteArray());
    }

    /** A text UMD of two chapters with its chapter table. */
    static File umd() throws Exception {
        java.io.ByteArrayOutputStream umd = new java.io.ByteArrayOutputStream();
        String one = "Chapter One\u2029They set out in the morning.", two = "Chapter Two\u2029They came to the town.";
        byte[] text = (one + "\u2029" + two).getBytes("UTF-16LE");
        // U+2029 separates paragraphs. second is chapter two's byte offset in the UTF-16LE text:
        // "Chapter One" (11 chars), U+2029, then 28 chars, plus the separator, gives 41 chars, or
        // 82 bytes.
        int second = (one + "\u2029").getBytes("UTF-16LE").length;
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(text);
        deflater.finish();
        byte[] packed = new byte[text.length + 64];
        // deflate writes into a buffer 64 bytes longer than the text, and the buffer is then cut
        // to the count it returns.
        packed = java.util.Arrays.copyOf(packed, deflater.deflate(packed));
        java.io.ByteArrayOutputStream titles = new java.io.ByteArrayOutputStream();
        for (String t : new String[] { "Chapter One", "Chapter Two" }) {
            // Each title is written as one byte holding its byte count, then its UTF-16LE bytes,
            // for example 22 for "Chapter One".
            titles.write(t.length() * 2);
            titles.write(t.getBytes("UTF-16LE"));
        }
        umd.write(new byte[] { (byte) 0x89, (byte) 0x9B, (byte) 0x9A, (byte) 0xDE });
        umdPart(umd, 0x23, 1, new byte[] { 1, 0, 0 });
        umdPart(umd, 0x23, 2, "Trip".getBytes("UTF-16LE"));
        // The text length goes into four little-endian bytes, filled from its low two bytes only,
        // so texts up to 65535 bytes fit.
        umdPart(umd, 0x23, 0x0b, new byte[] { (byte) text.length, (byte) (text.length >> 8), 0, 0 });
        umdPart(umd, 0x24, 1, packed);
        umdPart(umd, 0x23, 0x83, new byte[] { 7, 0, 0, 0 });
        // The chapter offsets 0 and second are written as two 4-byte little-endian values; only
        // second's low byte is set, which holds 82.
        umdPart(umd, 0x24, 7, new byte[] { 0, 0, 0, 0, (byte) second, 0, 0, 0 });
        umdPart(umd, 0x23, 0x84, new byte[] { 8, 0, 0, 0 });
        umdPart(umd, 0x24, 8, titles.toByteArray());
        return write("books/trip.umd", umd.toByteArray());
    }

    /** An UMD info part (0x23, type, flag, length) or data part (0x24, check, length). */
    static void umdPart(java.io.ByteArrayOutputStream umd, int kind, int id, byte[] data) {
        umd.write(kind);
        // The length covers the header too. Info parts add 5 (kind, two id bytes, flag, length
        // byte), and data parts add 9 (kind, four check bytes, four length bytes). For example, a
        // 3-byte info part gives 8.
        int idBytes = kind == 0x23 ? 2 : 4, length = data.length + (kind == 0x23 ? 5 : 9);
        for (int i = 0; i < idBytes; i++) umd.write(id >> (8 * i));
        if (kind == 0x23) umd.write(0);
        // Info lengths take one byte and data lengths four, little-endian; write keeps the low 8
        // bits of each shift.
        for (int i = 0; i < (kind == 0x23 ? 1 : 4); i++) umd.write(length >> (8 * i));
        umd.write(data, 0, data.length);
    }

    @Test
    public void textSettingsRedrawThePage() throws Exception {
        String chinese = "";
        // 200 numbered lines, each holding the same CJK sentence, make the book span several
        // pages.
        for (int i = 0; i < 200; i++) chinese += "\u4ed6\u8d70\u8fdb\u5c71\u91cc\uff0c\u770b\u89c1\u4e00\u6761\u5c0f\u6cb3\u3002" + i + "\n";
        BookActivity a = open(write("books/hill.txt", chinese.getBytes("UTF-8")));
        // Moves off the first page, so the checks below see a page that starts partway into the
        // book.
        a.formatEngine.nextPage(false);
        idle();
        String page = page(a);

        menu(a, R.string.lformat_font);
        SeekBar bar = (SeekBar) dialog().findViewById(com.ixleria.format.ViewIds.font_progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 100, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        // A larger font fits less text while the page keeps its start, so the new text is a prefix
        // of the old.
        assertTrue(page(a).length() < page.length());
        assertTrue(page.startsWith(page(a)));

        menu(a, R.string.lformat_background);
        dialog().findViewById(com.ixleria.format.ViewIds.bg_4).performClick();
        idle();
        assertEquals(a.getResources().getColor(R.color.lformat_bg_3), a.formatEngine.getPageBitmap().getPixel(1, 1));
        // Changing the background also keeps the page's starting point.
        assertTrue(page.startsWith(page(a)));

        menu(a, R.string.lformat_set_charset);
        // The file's bytes are UTF-8, so the charset in row 2 decodes them into other characters.
        pick(IdRes.list, 2);
        assertFalse(page(a).contains("\u5c71\u91cc"));
        save(a.getWindow().getDecorView(), "BookActivity_settings");
    }

    @Test
    public void findShowsTheNextMatchOrSaysNotFound() throws Exception {
        BookActivity a = open(epub());
        // The EPUB opens on the text of its first paragraph.
        assertTrue(page(a).startsWith("The owl sleeps by day."));
        back();
        a = open(txt("find.txt", "find"));
        menu(a, R.string.read_find);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("The last word");
        press(IdRes.btn_positive);
        assertTrue(page(a).contains("The last word here."));

        menu(a, R.string.read_find);
        ((EditText) dialog().findViewById(R.id.seek_edit)).setText("zebra");
        press(IdRes.btn_positive);
        // When there is no match, a message dialog quotes the searched text.
        assertTrue(((android.widget.TextView) dialog().findViewById(IdRes.txt_msg)).getText().toString().contains("\"zebra\""));
    }

    @Test
    public void longPressSelectsThenCopiesAndShares() throws Exception {
        BookActivity a = open(txt("share.txt", "share"));
        new File(BookUtil.getSysDataDir()).mkdirs(); // the start's update check makes this folder
        BookView view = a.readerController.contentView;
        touch(view, MotionEvent.ACTION_DOWN, 60, 60);
        long down = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - down > 600); // held past BookView's long-press time (500 ms)
        touch(view, MotionEvent.ACTION_UP, 60, 60);
        idle();
        save(dialog().getWindow().getDecorView(), "BookActivity_select_menu");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        pick(IdRes.grid, 0);
        String selected = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The selection is short: it starts with the engine's selected string and stays under 80
        // characters.
        assertTrue(selected, selected.startsWith(a.formatEngine.getSelectedString()) && selected.length() < 80);

        // A short tap on the same point brings the select menu back for the next grid item.
        touch(view, MotionEvent.ACTION_DOWN, 60, 60);
        touch(view, MotionEvent.ACTION_UP, 60, 60);
        pick(IdRes.grid, 1);
        // Item 1 copies the whole page.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(page(a)));

        touch(view, MotionEvent.ACTION_DOWN, 60, 60);
        touch(view, MotionEvent.ACTION_UP, 60, 60);
        pick(IdRes.grid, 2);
        // Item 2 shares through a chooser whose EXTRA_INTENT carries the selected text; item 3
        // shares an image file that is not empty.
        Intent text = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(selected, text.getStringExtra(Intent.EXTRA_TEXT));

        touch(view, MotionEvent.ACTION_DOWN, 60, 60);
        touch(view, MotionEvent.ACTION_UP, 60, 60);
        pick(IdRes.grid, 3);
        Intent image = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((android.net.Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void bookmarksAreAddedListedOpenedDeletedAndCleared() throws Exception {
        BookActivity a = open(txt("marks.txt", "marks"));
        // One mark at the start and one at 50%; the reader then goes back to 0, so opening the
        // second mark visibly moves it.
        menu(a, R.string.read_add_bookmark);
        a.formatEngine.seekToPercent(50);
        idle();
        String middle = page(a);
        menu(a, R.string.read_add_bookmark);
        a.formatEngine.seekToPercent(0);
        idle();

        menu(a, R.string.read_chapter_bookmarks);
        // The index activity is built from the intent the reader started for a result, and its
        // result goes back through receiveResult.
        Intent start = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, start).setup();
        ListView list = (ListView) index.get().findViewById(R.id.bookmarks_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        String info = ((android.widget.TextView) row.findViewById(R.id.txt_info)).getText().toString();
        // The info shows the percent, with a dot or comma as the locale gives, then the date as
        // yyyy/MM/dd.
        assertTrue(info, info.matches("50[.,]\\d+% \\| \\d{4}/\\d\\d/\\d\\d"));
        row.performClick();
        assertTrue(index.get().isFinishing());
        shadowOf(a).receiveResult(start, android.app.Activity.RESULT_OK, shadowOf(index.get()).getResultIntent());
        idle();
        assertEquals(middle, page(a));

        index = Robolectric.buildActivity(IndexActivity.class, start).setup();
        list = (ListView) index.get().findViewById(R.id.bookmarks_list);
        list.getAdapter().getView(0, null, list).performLongClick();
        // From the long-press dialog, neutral leaves one mark and negative leaves none; the
        // empty-list text then shows.
        press(IdRes.btn_neutral);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performLongClick();
        press(IdRes.btn_negative);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, index.get().findViewById(R.id.bookmarks_txt).getVisibility());
    }

    @Test
    public void chaptersComeFromTheEngineOrAreFoundCachedAndCleared() throws Exception {
        BookActivity a = open(umd());
        menu(a, R.string.read_chapter_bookmarks);
        Intent start = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, start).setup();
        // The chapter radio switches the index to the chapter list; the UMD's two entries come
        // from its chapter table.
        index.get().findViewById(R.id.radio_chapter).performClick();
        ListView list = (ListView) index.get().findViewById(R.id.chapter_list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking with a null view is enough for the listener; position 1 is Chapter Two.
        list.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(start, android.app.Activity.RESULT_OK, shadowOf(index.get()).getResultIntent());
        idle();
        assertTrue(page(a), page(a).startsWith("Chapter Two"));
        back();

        a = open(txt("chapters.txt", "chapters"));
        menu(a, R.string.read_chapter_bookmarks);
        start = shadowOf(a).getNextStartedActivityForResult().intent;
        index = Robolectric.buildActivity(IndexActivity.class, start).setup();
        index.get().findViewById(R.id.radio_chapter).performClick();
        list = (ListView) index.get().findViewById(R.id.chapter_list);
        // The text file has no chapter table, so the list stays empty until chapter_btn scans it
        // and finds the three headings.
        assertEquals(0, list.getAdapter().getCount());
        index.get().findViewById(R.id.chapter_btn).performClick();
        idle();
        assertEquals(3, list.getAdapter().getCount());
        save(index.get().getWindow().getDecorView(), "IndexActivity_chapters");
        list.performItemClick(null, 2, 2);
        shadowOf(a).receiveResult(start, android.app.Activity.RESULT_OK, shadowOf(index.get()).getResultIntent());
        idle();
        assertTrue(page(a), page(a).startsWith("Chapter 3"));

        // the found list is cached: the next index shows it, until it is cleared
        index = Robolectric.buildActivity(IndexActivity.class, start).setup();
        index.get().findViewById(R.id.radio_chapter).performClick();
        list = (ListView) index.get().findViewById(R.id.chapter_list);
        assertEquals(3, list.getAdapter().getCount());
        // A long press on a row asks to clear the list; positive empties the cached chapters.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        press(IdRes.btn_positive);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void menuDialogsKeepTheirChoiceInBookInfo() throws Exception {
        BookActivity a = open(txt("options.txt", "options"));
        // Each option is picked by row in its dialog and read back from a new BookInfo.
        menu(a, R.string.setting_auto);
        pick(IdRes.list, 2);
        menu(a, R.string.setting_shake);
        pick(IdRes.list, 0);
        // In the shake dialog the first pick chooses the setting, type in row 0 and strength in
        // row 1, and the second pick its value, giving type 3 and strength 2.
        pick(IdRes.list, 3);
        menu(a, R.string.setting_shake);
        pick(IdRes.list, 1);
        pick(IdRes.list, 2);
        menu(a, R.string.setting_unit);
        pick(IdRes.list, 1);
        menu(a, R.string.setting_wake);
        pick(IdRes.list, 2);
        // Wake mode 2 keeps a wake lock held.
        assertTrue(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());

        BookInfo kept = new BookInfo(a);
        assertEquals(2, kept.getAutoStop());
        assertEquals(3, kept.getShakeType());
        assertEquals(2, kept.getShakeStrength());
        assertEquals(1, kept.getUnit());
        assertEquals(2, kept.getWakeMode());
    }
}
