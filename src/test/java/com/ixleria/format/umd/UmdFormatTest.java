/*
 * Builds UMD files byte by byte in a shared buffer and opens them through Books. book resets the
 * buffer and writes the signature, the content type and the title. After that, info writes 0x23
 * chunks and data writes 0x24 chunks that carry a check number. Text books hold deflated UTF-16LE
 * text plus chunks for chapter offsets and titles, while image books hold one JPEG data chunk per
 * picture.
 */
package com.ixleria.format.umd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixleria.format.Books;
import com.ixleria.format.ChapterList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UmdFormatTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by all the helpers, so a test has to call book first, which resets it.
     */
    private final ByteArrayOutputStream umd = new ByteArrayOutputStream();

    /**
     * Writes the low bytes of value, least significant first; ByteArrayOutputStream.write keeps
     * only the low 8 bits of each shift.
     */
    private void le(int value, int bytes) {
        for (int i = 0; i < bytes; i++) umd.write(value >> (8 * i));
    }

    private void info(int type, byte[] data) {
        // The chunk is 0x23, a 2-byte type, a zero byte and a one-byte length counting these 5
        // header bytes plus the data.
        umd.write(0x23); le(type, 2); umd.write(0); umd.write(data.length + 5); umd.write(data, 0, data.length);
    }

    private void data(int check, byte[] data) {
        // The chunk is 0x24, a 4-byte check number and a 4-byte length that counts these 9 header
        // bytes plus the data.
        umd.write(0x24); le(check, 4); le(data.length + 9, 4); umd.write(data, 0, data.length);
    }

    private static byte[] utf16(String s) throws Exception {
        return s.getBytes("UTF-16LE");
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The data is deflated in one call into a buffer 64 bytes larger than the input, and only
        // the n bytes produced are kept.
        byte[] out = new byte[data.length + 64];
        int n = deflater.deflate(out);
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    private void book(int contentType, String title) throws Exception {
        umd.reset();
        // The file signature, written little-endian as four bytes.
        le(0xDE9A9B89, 4);
        // Info type 1 carries the content type: 1 for text in these tests, 2 for images.
        info(1, new byte[] { (byte) contentType, 0, 0 });
        info(2, utf16(title));
    }

    @Test
    public void textUmdOpensWithItsChapterTable() throws Exception {
        Books books = new Books(tmp.getRoot());
        String one = "第一章 出发\u2029他们早上出发了。";
        String two = "第二章 到达\u2029晚上到了城里。";
        byte[] text = utf16(one + "\u2029" + two);
        book(1, "旅行");
        // The text's byte length, little-endian.
        info(0x0b, new byte[] { (byte) text.length, (byte) (text.length >> 8), 0, 0 });
        data(1, deflate(text));
        // Info 0x83 names check 7, the data chunk of chapter offsets that follows, and info 0x84
        // names check 8, the titles.
        info(0x83, new byte[] { 7, 0, 0, 0 });
        ByteArrayOutputStream offsets = new ByteArrayOutputStream();
        // The first chapter and its separator are 16 UTF-16 characters, so the second chapter
        // begins at byte 32.
        int second = utf16(one + "\u2029").length;
        offsets.write(new byte[] { 0, 0, 0, 0, (byte) second, 0, 0, 0 });
        data(7, offsets.toByteArray());
        info(0x84, new byte[] { 8, 0, 0, 0 });
        ByteArrayOutputStream titles = new ByteArrayOutputStream();
        for (String t : new String[] { "第一章 出发", "第二章 到达" }) {
            // Each title is preceded by its byte length in a single byte.
            titles.write(utf16(t).length);
            titles.write(utf16(t));
        }
        data(8, titles.toByteArray());
        String path = books.write("trip.umd", umd.toByteArray()).getPath();

        assertTrue(books.open(path));
        assertEquals("旅行", books.engine.getBookName());
        assertTrue(books.engine.getPageText().startsWith("第一章 出发\n他们早上出发了。"));
        ChapterList chapters = books.engine.getChapter();
        assertEquals(2, chapters.getCount());
        assertEquals("第二章 到达", chapters.getItem(1).title);
        books.engine.seekToPage(chapters.getItem(1).index);
        assertTrue(books.engine.getPageText().startsWith("第二章 到达\n晚上到了城里。"));
    }

    @Test
    public void titleOfMoreThan127BytesIsRead() throws Exception {
        Books books = new Books(tmp.getRoot());
        StringBuilder title = new StringBuilder();
        // 8 × 9 = 72 characters, 144 bytes, so the info length byte is 149, above 127, and has to
        // be read as unsigned.
        for (int i = 0; i < 8; i++) title.append("一条很长很长的河流");
        byte[] text = utf16("河水向东流。");
        book(1, title.toString());
        // Only the low byte of the length is set: the six characters take 12 bytes.
        info(0x0b, new byte[] { (byte) text.length, 0, 0, 0 });
        data(1, deflate(text));
        assertTrue(books.open(books.write("river.umd", umd.toByteArray()).getPath()));
        assertEquals(title.toString(), books.engine.getBookName());
        assertTrue(books.engine.getPageText().startsWith("河水向东流。"));
    }

    @Test
    public void fileThatIsNoUmdDoesNotOpen() throws Exception {
        Books books = new Books(tmp.getRoot());
        // Plain text lacks the signature, so open returns false.
        assertFalse(books.open(books.write("notes.umd", "plain notes, not a book".getBytes("UTF-8")).getPath()));
    }

    @Test
    public void imageUmdShowsItsPictures() throws Exception {
        Books books = new Books(tmp.getRoot());
        book(2, "画册");
        for (int color : new int[] { Color.RED, Color.BLUE }) {
            Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 95, jpg);
            data(2, jpg.toByteArray());
        }
        String path = books.write("album.umd", umd.toByteArray()).getPath();

        assertTrue(books.open(path));
        assertEquals(2, books.engine.getPageCount());
        // The pictures are JPEG, so each colour is checked only by a threshold.
        assertTrue(Color.red(books.engine.getPageBitmap().getPixel(5, 5)) > 200);
        assertTrue(books.engine.nextPage(false));
        assertTrue(Color.blue(books.engine.getPageBitmap().getPixel(5, 5)) > 200);
    }
}
