/*
 * Reads a whole text file, detects its encoding with TxtTools and scans the bytes line by line in
 * one- or two-byte steps. Each line short enough to be a title is decoded alone and matched
 * against HEADING, and matches go into a ChapterList. cancel sets a static flag that each load
 * clears; it stops the scan and makes load return null.
 */
package com.ixleria.format.text;

import com.ixleria.format.ChapterItem;
import com.ixleria.format.ChapterList;
import com.ixleria.format.CharsetConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Finds the chapter headings of a text file: short lines such as "第一章 ..." or "Chapter 2".
 * Each item holds the heading's offset counted as TextSearcher counts it (bytes after the byte
 * order mark), its title and that offset as a fraction of the text length.
 */
public class ChapterLoader {
    private static final Pattern HEADING = Pattern.compile(
            "^\\s*(第[0-9零〇一二三四五六七八九十百千两]+[章节回卷集部篇]|(chapter|CHAPTER|Chapter)\\s+\\w+).*");
    private static final int MAX_TITLE = 40;
    private static volatile boolean cancelled = false;

    public static ChapterList load(String path) {
        cancelled = false;
        if (path == null) {
            return null;
        }
        int encoding = TxtTools.detectEncoding(path);
        String charset = CharsetConfig.charsetNames[encoding];
        int skip = CharsetConfig.charsetCodes[encoding];
        byte[] data = readAll(path);
        if (data == null) {
            return null;
        }
        int textLength = data.length - skip;
        // UTF-16 lines end at a two-byte '\n' unit
        int unit = (encoding == 2 || encoding == 3) ? 2 : 1;
        // Encoding 3 puts the '\n' byte second in each two-byte unit with its zero partner first;
        // encoding 2 has them the other way round.
        int newlineAt = encoding == 3 ? 1 : 0;
        ChapterList list = new ChapterList();
        int lineStart = skip;
        for (int i = skip; i <= data.length - unit && !cancelled; i += unit) {
            boolean isBreak = data[i + newlineAt] == '\n' && (unit == 1 || data[i + 1 - newlineAt] == 0);
            // The final step also ends a line, so a last line without '\n' is tested too, running
            // to the end of data.
            boolean isLast = i + unit > data.length - unit;
            if (!isBreak && !isLast) {
                continue;
            }
            int lineEnd = isBreak ? i : data.length;
            // Lines over 120 bytes, three per title character, are passed over without being
            // decoded.
            if (lineEnd - lineStart <= MAX_TITLE * 3) {
                String line = decode(data, lineStart, lineEnd - lineStart, charset, encoding);
                if (line != null && HEADING.matcher(line.trim()).matches()) {
                    // Offsets are counted after the mark; offset 500 in 2000 text bytes gives the
                    // fraction 0.25, and an empty text gives 0.
                    int offset = lineStart - skip;
                    list.addItem(new ChapterItem(offset, line.trim(), textLength > 0 ? (float) offset / textLength : 0f));
                }
            }
            lineStart = i + unit;
        }
        return cancelled ? null : list;
    }

    public static void cancel() {
        cancelled = true;
    }

    private static String decode(byte[] data, int start, int length, String charset, int encoding) {
        try {
            // The mark is put back in front of the slice so the charset reads its byte order; a
            // leftover U+FEFF is dropped, and a decoding failure gives null, which skips the line.
            byte[] bytes = new byte[CharsetConfig.charsetCodes[encoding] + length];
            TxtTools.writeBom(bytes, encoding);
            System.arraycopy(data, start, bytes, CharsetConfig.charsetCodes[encoding], length);
            return new String(bytes, charset).replace("\uFEFF", "");
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(String path) {
        File file = new File(path);
        // The buffer is sized from the file length; if fewer bytes arrive, the rest stays zero.
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
