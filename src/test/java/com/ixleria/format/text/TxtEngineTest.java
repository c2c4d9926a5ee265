package com.ixleria.format.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixleria.format.Books;
import com.ixleria.format.ChapterList;
import com.ixleria.format.FormatEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TxtEngineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String novel() {
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            text.append("第").append("一二三".charAt(c - 1)).append("章 山中\n");
            for (int p = 0; p < 40; p++) {
                text.append("他走进山里，看见一条小河。河水很清，鱼在水中游。").append(c).append(p).append("\n");
            }
        }
        return text.append("最后一句话在这里。\n").toString();
    }

    @Test
    public void txtOpensPagesReadsAndFinds() throws Exception {
        Books books = new Books(tmp.getRoot());
        byte[] utf8 = novel().getBytes("UTF-8");
        byte[] bom = new byte[utf8.length + 3];
        bom[0] = (byte) 0xEF; bom[1] = (byte) 0xBB; bom[2] = (byte) 0xBF;
        System.arraycopy(utf8, 0, bom, 3, utf8.length);
        byte[][] files = { bom, utf8, novel().getBytes("GBK") };
        for (int i = 0; i < files.length; i++) {
            String path = books.write("book" + i + ".txt", files[i]).getPath();
            assertTrue(books.open(path));
            FormatEngine engine = books.engine;

            String first = engine.getPageText();
            assertTrue(first, first.replace("\uFEFF", "").startsWith("第一章 山中\n他走进山里"));
            assertEquals(0.0, engine.getPercent(), 0.01);
            assertTrue(Books.inkPixels(engine.getPageBitmap()) > 100);

            assertTrue(engine.nextPage(false));
            String second = engine.getPageText();
            assertFalse(second.equals(first));
            assertTrue(engine.getPercent() > 0);
            Bitmap prev = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            assertTrue(engine.drawPage(1, new Canvas(prev)));
            assertTrue(engine.prevPage(false));
            assertEquals(first, engine.getPageText());

            engine.seekToPercent(50);
            assertEquals(50, engine.getPercent(), 5);

            engine.seekToPage(0);
            String sentence = engine.getSentenceText(true);
            assertEquals("第一章", sentence.replace("\uFEFF", ""));
            assertEquals("山中\n他走进山里，", engine.getSentenceText(true).replace("\uFEFF", ""));

            // a tap on the text selects the sentence under it, where reading aloud starts
            engine.seekToPage(0);
            assertTrue(engine.handleClick(70, 50));
            books.idle();
            assertTrue(engine.getSelectedString(), engine.getSelectedString().endsWith("他走进山里，"));

            ChapterList chapters = engine.calcCurrentChapter();
            assertEquals(3, chapters.getCount());
            assertEquals("第三章 山中", chapters.getItem(2).title);
            engine.seekToPage(chapters.getItem(2).index);
            assertTrue(engine.getPageText().replace("\uFEFF", "").startsWith("第三章 山中"));

            int found = engine.findText("最后一句话", false);
            assertTrue(found > 0);
            assertTrue(engine.getPageText().contains("最后一句话"));
            assertNotNull(engine.getSelectedString());
            assertEquals("最后一句话", engine.getSelectedString().replace("\uFEFF", ""));
        }
    }

    @Test
    public void stepBackOverThePageStartTurnsBackAndKeepsTheSentence() throws Exception {
        Books books = new Books(tmp.getRoot());
        assertTrue(books.open(books.write("book.txt", novel().getBytes("UTF-8")).getPath()));
        String first = books.engine.getPageText();
        assertTrue(books.engine.nextPage(false));
        String second = books.engine.getPageText();
        assertTrue(books.engine.goBackward());
        assertEquals(first, books.engine.getPageText());
        // reading aloud goes on after the sentence stepped back to, at the second page
        String next = books.engine.getSentenceText(true);
        assertTrue(next, second.trim().startsWith(next));
    }

    @Test
    public void findReachesTheFileEndAndClosesTheFile() throws Exception {
        Books books = new Books(tmp.getRoot());
        File book = books.write("end.txt", (novel() + "结尾").getBytes("UTF-8"));
        assertTrue(books.open(book.getPath()));
        int open = Books.openCount(book);
        assertTrue(books.engine.findText("结尾", false) > 0);
        assertTrue(books.engine.getPageText().contains("结尾"));
        assertEquals(open, Books.openCount(book));
    }

    @Test
    public void utf16PagesJoinWithoutLosingText() throws Exception {
        Books books = new Books(tmp.getRoot());
        byte[] text = novel().getBytes("UTF-16LE");
        byte[] file = new byte[text.length + 2];
        file[0] = (byte) 0xFF; file[1] = (byte) 0xFE;
        System.arraycopy(text, 0, file, 2, text.length);
        assertTrue(books.open(books.write("wide.txt", file).getPath()));
        StringBuilder read = new StringBuilder(books.engine.getPageText());
        while (books.engine.canNext()) {
            books.engine.nextPage(false);
            read.append(books.engine.getPageText());
        }
        assertEquals(novel(), read.toString().replace("\u0000", ""));
    }
}
