/*
 * Test helper that opens books through FormatEngine and waits on its callbacks. The constructor
 * sets the engine's static storage paths under dir, builds the engine on a Robolectric activity
 * and registers itself as the callback. open clears the result flag and starts the open, then
 * awaitOpen idles the main looper until onOpened sets the flag and seeks to page 0 on success. zip
 * and write create the input files. openCount and inkPixels measure open file descriptors and the
 * drawn pixels of a rendered page.
 */
package com.ixleria.format;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Opens books through FormatEngine as the app does, and writes the small books the tests read. */
public class Books implements ReaderCallback {
    /**
     * A plain activity that has been set up serves as the engine's context.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final FormatEngine engine;
    public final File dir;
    public Boolean opened = null;
    public int repaints = 0;

    public Books(File dir) {
        this.dir = dir;
        // The storage paths are set through a static call before the engine is built, so that the
        // engine uses cover and cache folders inside dir.
        FormatEngine.setStoragePaths(dir + "/cover/", dir + "/cache/");
        engine = new FormatEngine(activity);
        // Registering makes onOpened and onRepaint below update opened and repaints.
        engine.registerCallback(this);
    }

    /** Opens the book and waits for the callback; the page starts at position 0. */
    public boolean open(String path) throws Exception {
        // Clears any earlier result so that a previous open's flag cannot end the wait at once.
        opened = null;
        engine.openBook(path);
        return awaitOpen(path);
    }

    public boolean awaitOpen(String path) throws Exception {
        // Runs at most 500 passes, each sleeping 10 ms and advancing the looper 100 ms, and stops
        // as soon as onOpened has run.
        for (int i = 0; i < 500 && opened == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("no open result for " + path, opened != null);
        if (opened) {
            // Seeks to page 0 only after a successful open; a failed open returns false without
            // touching the page.
            engine.seekToPage(0);
            idle();
        }
        return opened;
    }

    public void idle() {
        // Moves the main looper's clock 100 ms ahead and runs every message due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Writes a zip of name/content pairs. */
    public File zip(String name, String... entries) throws Exception {
        File file = new File(dir, name);
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes("UTF-8"));
        }
        out.close();
        return file;
    }

    public File write(String name, byte[] data) throws Exception {
        File file = new File(dir, name);
        // Makes the parent folders, so that names with subfolders can be written.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    /** Counts the pixels of the bitmap that differ from its corner pixel. */
    /** How many of this process's descriptors hold the file open. */
    public static int openCount(File file) throws Exception {
        // Reads Linux's /proc/self/fd, where each entry links to an open file. Both sides are
        // compared as canonical paths, so each link is matched by the file it points to.
        int count = 0;
        for (File fd : new File("/proc/self/fd").listFiles())
            if (fd.getCanonicalFile().equals(file.getCanonicalFile()))
                count++;
        return count;
    }

    public static int inkPixels(Bitmap bitmap) {
        // Takes the top-left pixel as the background colour.
        int background = bitmap.getPixel(0, 0);
        int count = 0;
        // Samples every second pixel in each direction. A 100×100 bitmap is checked at 50×50 =
        // 2500 points, so the count is about a quarter of the pixels that differ.
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2)
                if (bitmap.getPixel(x, y) != background)
                    count++;
        return count;
    }

    /**
     * Setting opened ends the wait in awaitOpen, and each repaint adds one to repaints.
     */
    @Override public void onOpened(boolean success) { opened = success; }
    @Override public void onClosed() { }
    @Override public void onDataInstalled(boolean success) { }
    @Override public void onRepaint() { repaints++; }
}
