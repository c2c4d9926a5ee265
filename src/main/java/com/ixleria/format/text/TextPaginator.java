/*
 * Splits a text file into screen-sized pages by byte offset, reading slices through a
 * RandomAccessFile and measuring them with StaticLayout. open must run first to choose the
 * encoding, the punctuation set and textLength, then setLayout derives lines per page and the byte
 * budget pageSize; fillPage, pageAt, prevPage and nextPage bail out early while lineCountPerPage
 * is 0. Page methods fill a caller-owned ReadCursor with start and end offsets counted from after
 * the encoding's header bytes. fillPage reads forward and keeps the largest prefix that fits,
 * pageAt works back from an end offset, and prevPage and nextPage snap to punctuation. Decoded
 * text is turned back into offsets through byteLength.
 */
package com.ixleria.format.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.ixleria.format.CharsetConfig;

import java.io.File;
import java.io.RandomAccessFile;

public class TextPaginator {

    /**
     * Candidate break characters, matched one char at a time, so the "\r\n" appended in the
     * constructor only adds '\r' to the set. open replaces this set depending on isLatinText.
     */
    private String punctuation = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Shared read handle used by every readBytes call; open closes the previous one before
     * reopening.
     */
    private RandomAccessFile file = null;
    /**
     * File size minus the header length from CharsetConfig.charsetCodes for the encoding. All
     * cursor offsets are measured in this header-free range.
     */
    private int textLength = 0;
    // 0: UTF-8, 1: GB2312, 2: UTF-16LE, 3: UTF-16BE, 4: fallback when nothing else matched
    private int encoding = 0;
    private TextPaint paint = null;
    /**
     * Lines that fit on one screen; 0 means no usable layout yet, and most page methods return
     * early on it.
     */
    private int lineCountPerPage = 0;
    /**
     * Upper bound in bytes for one page's read, derived in setLayout.
     */
    private int pageSize = 0;

    public TextPaginator(Context context) {
        punctuation = ",.?!:;。，？！：；\n";
        punctuation += "\r\n";
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Fills bytes from file offset startPos and returns the count read, or 0 on null input,
     * nothing left or an I/O error. With bom true the first header-length slots receive the byte
     * order mark and the file data goes after them, so the buffer decodes as a whole. toRead is
     * capped at textLength - startPos, so a read never runs past the text.
     */
    private int readBytes(byte[] bytes, int startPos, boolean bom) {
        int bytesRead = 0;
        if (bytes != null && file != null) {
            int toRead = bom ?
                    bytes.length - CharsetConfig.charsetCodes[encoding] : bytes.length;
            if (toRead > textLength - startPos) {
                toRead = textLength - startPos;
            }
            if (toRead > 0) {
                try {
                    if (encoding == 2 || encoding == 3) {
                        // UTF-16 data has to be read from an even offset
                        if ((CharsetConfig.charsetCodes[encoding] + startPos) % 2 == 0) {
                            // The header length is added because startPos is counted from after
                            // the byte order mark.
                            file.seek(CharsetConfig.charsetCodes[encoding] + startPos);
                        } else {
                            // Rounding down by one byte keeps a two-byte unit intact, at the cost
                            // of including one byte before startPos.
                            file.seek(CharsetConfig.charsetCodes[encoding] + startPos - 1);
                        }
                    } else {
                        file.seek(CharsetConfig.charsetCodes[encoding] + startPos);
                    }
                    if (bom) {
                        TxtTools.writeBom(bytes, encoding);
                    }
                    bytesRead = bom ? file.read(bytes, CharsetConfig.charsetCodes[encoding], toRead) : file.read(bytes, 0, toRead);
                } catch (Exception e) {
                    Log.e("TXTFactory", e.toString());
                    e.printStackTrace();
                }
            }
        }
        return bytesRead;
    }

    /**
     * Reads toReadLength bytes at startPos behind a freshly written byte order mark and decodes
     * them with the encoding's charset name; returns null when nothing was read or decoding threw.
     */
    private String decodeText(int startPos, int toReadLength) {
        String content = null;
        byte[] bytes = new byte[CharsetConfig.charsetCodes[encoding]
                + toReadLength];
        int bytesRead = readBytes(bytes, startPos, true);
        if (bytesRead > 0) {
            try {
                // The whole buffer is decoded, not just bytesRead bytes. Near the end of the file,
                // unread trailing zero bytes are decoded as well.
                content = new String(bytes, CharsetConfig.charsetNames[encoding]);
            } catch (Exception e) {
                Log.e("TXTFactory", e.toString());
                e.printStackTrace();
                content = null;
            }
        }
        return content;
    }

    private boolean isNonAscii(byte b) {
        return (b & 128) == 128;
    }

    /**
     * Backward reads use three page budgets, never less than 2400 bytes. Example: pageSize 500
     * gives 1500, which is raised to 2400; pageSize 1628 gives 4884.
     */
    private int getReadBufferSize() {
        int size = pageSize * 3;
        if (size < 800 * 3) {
            return 800 * 3;
        }
        return size;
    }

    /**
     * Moves pos forward past the first run of line breaks or spaces found in the bytes at pos, so
     * a page starts at a line start. UTF-16LE only looks for the pair '\n' then 0. Example: bytes
     * "ab\n\r cd" at pos 100 move pos to 105. With no break in range the position is only snapped
     * to a character boundary. Offset 0 is already a line start and is returned unchanged.
     */
    private int alignToLineStart(int pos, int toReadLength) {
        byte[] bytes = new byte[toReadLength];
        int bytesRead = readBytes(bytes, pos, false);

        if (pos == 0) {
            return pos;
        }
        int offset = 0;
        boolean isFound = false;
        // The loop stops one short of bytesRead, because the UTF-16 check looks at bytes[i + 1].
        for (int i = 0; i < bytesRead - 1; i++) {
            if (encoding == 2) {
                if (bytes[i] == '\n' && bytes[i + 1] == '\0') {
                    offset = i + 2;
                    isFound = true;
                    break;
                }
            } else if (bytes[i] == '\n' || bytes[i] == ' ' || bytes[i] == '\r') {
                offset = i + 1;
                // The whole run of consecutive separators is consumed so the page does not open
                // with blank space.
                while (offset < bytesRead - 1) {
                    if (bytes[offset] == '\n' || bytes[offset] == ' '
                            || bytes[offset] == '\r') {
                        offset++;
                    } else {
                        break;
                    }
                }
                isFound = true;
                break;
            }
        }
        if (isFound) {
            pos += offset;
        } else {
            pos = adjustToCharBoundary(pos, toReadLength);
        }
        return pos;
    }

    /**
     * Returns how many lines the text wraps to at screenWidth with the current paint. One trailing
     * line break is dropped first so it does not count as an extra empty line.
     */
    private int countLines(String line) {
        StaticLayout tempLayout = null;
        if (line != null && TxtTools.endsWithLineBreak(line)) {
            String newLine = line.substring(0, line.length() - 1);
            tempLayout = new StaticLayout(newLine, paint, screenWidth,
                    Layout.Alignment.ALIGN_NORMAL, (float) 0.0, (float) 0.0, false);
        } else {
            tempLayout = new StaticLayout(line, paint, screenWidth,
                    Layout.Alignment.ALIGN_NORMAL, (float) 0.0, (float) 0.0, false);
        }
        return tempLayout.getLineCount();
    }


    /**
     * Returns the longest prefix of content that wraps to at most maxLines lines, found by binary
     * search over the length. At each probe it compares the line counts of the prefix and of the
     * prefix plus one char: a fit followed by an overflow is the answer, two overflows move the
     * upper bound down, two fits move the lower bound up. Example: 100 chars probes 50; if 50 and
     * 51 both fit, low becomes 51 and the next probe is 75.
     */
    private String splitLine(String content, int maxLines) {
        String subContent = "";
        int cntLines = 0;

        int lowOffset = 0;
        int highOffset = content.length();

        int maxLength = content.length();

        int offset = (highOffset + lowOffset) / 2;

        // The probe stays below maxLength because substring(0, offset + 1) must stay in range.
        while (offset >= 0 && offset <= maxLength - 1) {
            String test = content.substring(0, offset);
            cntLines = countLines(test);
            String testPlusChar = content.substring(0, offset + 1);
            int cntLinesPlus = countLines(testPlusChar);

            if (cntLines <= maxLines && cntLinesPlus > maxLines) {
                subContent = content.substring(0, offset);
                break;
            } else if (cntLines > maxLines && cntLinesPlus > maxLines) {
                if (offset <= lowOffset) {
                    subContent = content.substring(0, lowOffset);
                    break;
                }

                highOffset = offset;
                offset = (highOffset + lowOffset) / 2;

            } else if (cntLines <= maxLines && cntLinesPlus <= maxLines) {
                if (highOffset <= offset + 1) {
                    subContent = content.substring(0, offset + 1);
                    break;
                }

                lowOffset = offset + 1;
                offset = (highOffset + lowOffset) / 2;
            } else {
                break;
            }

        }
        // do not let the next page begin with a punctuation mark
        String rest = content.substring(subContent.length());
        // Trailing chars are dropped one at a time until the remainder no longer starts with a
        // non-newline punctuation mark, or the prefix is empty.
        while (startsWithPunctuation(rest) && subContent.length() > 0) {
            subContent = subContent.substring(0, subContent.length() - 1);
            rest = content.substring(subContent.length());
        }
        return subContent;
    }

    /**
     * Nudges pos forward so it does not land inside a multi-byte character, looking at no more
     * than about a dozen bytes. UTF-8 and the fallback encoding skip continuation bytes
     * (10xxxxxx): leading bytes 0x80 0x80 0x41 move pos by 2. UTF-16 rounds pos down to even. For
     * GB2312, a high byte followed by a low byte moves past that high byte, and a low byte first
     * leaves pos at that byte; without a match pos is rounded down to even.
     */
    private int adjustToCharBoundary(int pos, int toReadLength) {
        byte[] bytes = new byte[toReadLength];
        int bytesRead = readBytes(bytes, pos, false);
        if (pos == 0)
            return pos;
        if (encoding == 4
                || encoding == 0) {
            int i;
            boolean isFound = false;
            // skip UTF-8 continuation bytes
            for (i = 0; i < bytesRead - 1;
                 i++) {
                if ((bytes[i] & 192) != 128) {
                    isFound = true;
                    break;
                }
                if (i > 10) {
                    break;
                }

            }

            if (isFound) {
                pos += i;
            }
        } else if (encoding == 2
                || encoding == 3) {
            pos = (pos / 2) * 2;
        } else if (encoding == 1) {
            boolean isFound = false;
            for (int i = 0; i < bytesRead - 1; i++) {
                if (isNonAscii(bytes[i]) && !isNonAscii(bytes[i + 1])) {
                    pos += i + 1;

                    isFound = true;
                    break;
                }
                if (!isNonAscii(bytes[i]) && isNonAscii(bytes[i + 1])) {
                    pos += i;
                    isFound = true;
                    break;
                }
                if (!isNonAscii(bytes[i]) && !isNonAscii(bytes[i + 1])) {
                    pos += i;
                    isFound = true;
                    break;
                }
                if (i > 10) {
                    break;
                }
            }
            if (!isFound) {
                pos = (pos / 2) * 2;
            }
        }
        return pos;
    }


    /**
     * Builds the page that starts at pos: reads up to pageSize bytes, keeps the prefix that fits
     * lineCountPerPage lines, and sets end to start plus that prefix's byte length. The result is
     * copied into outCursor with assign, so the end is left as it was when decoding fails.
     * Negative positions are clamped to 0.
     */
    private void fillPage(int pos, ReadCursor outCursor) {
        int maxReadLength = pageSize;
        ReadCursor cursor = new ReadCursor();

        if (lineCountPerPage == 0 || outCursor == null) {
            return;
        }
        String pageContent = null;

        cursor.setStart(pos);
        if (cursor.getStart() < 0) {
            cursor.setStart(0);
        }

        int toReadLength = maxReadLength > (textLength - cursor.getStart()) ?
                (textLength - cursor.getStart()) : maxReadLength;

        pageContent = decodeText(cursor.getStart(), toReadLength);

        if (pageContent != null) {
            pageContent = splitLine(pageContent, lineCountPerPage);
            cursor.setEnd(cursor.getStart() + byteLength(pageContent));
        }
        outCursor.assign(cursor);
    }

    private boolean isPunctuation(String content) {
        if (content != null) {
            for (int i = 0; i < punctuation.length(); i++) {
                if (content.equals(punctuation.substring(i, i + 1))) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the index in the original string of the earliest punctuation mark after any leading
     * run of marks, or -1 if there is none. Example: "..ab,c" skips two leading dots, finds ',' at
     * 2 in "ab,c" and returns 4.
     */
    private int indexOfFirstPunctuation(String content) {
        if (content == null) {
            return -1;
        } else {
            int pos = content.length() - 1;
            boolean isFound = false;
            int startOffset = 0;
            while (content.length() > 0 && isPunctuation(content.substring(0, 1))) {
                content = content.substring(1);
                startOffset++;
            }

            for (int i = 0; i < punctuation.length(); i++) {
                int newPos = content.indexOf(punctuation.substring(i, i + 1));
                if (newPos >= 0) {
                    if (newPos < pos) {
                        pos = newPos;
                        isFound = true;
                    } else {
                        isFound = true;
                    }
                }
            }
            if (isFound) {
                return pos + startOffset;
            } else {
                return -1;
            }
        }
    }


    /**
     * Returns the index of the last punctuation mark after any trailing marks are trimmed off, or
     * -1. Example: "ab,cd." trims to "ab,cd" and returns 2. Trimming only shortens the string, so
     * the index is still valid for the original.
     */
    private int lastIndexOfPunctuation(String content) {
        int pos = -1;
        if (content != null) {

            while (content.length() > 0
                    && isPunctuation(content.substring(content.length() - 1))) {
                content = content.substring(0, content.length() - 1);
            }
            boolean isFound = false;
            for (int i = 0; i < punctuation.length(); i++) {
                int newPos = content.lastIndexOf(punctuation.substring(i, i + 1));
                if (newPos >= 0) {
                    isFound = true;
                    if (newPos > pos) {
                        pos = newPos;
                    }
                }
            }
            if (!isFound) {
                pos = -1;
            }
        }
        return pos;
    }

    /**
     * Line breaks are excluded here, so a page may still end right before a newline.
     */
    private boolean startsWithPunctuation(String content) {
        if (content.length() > 0) {
            for (int i = 0; i < punctuation.length(); i++) {
                String mark = punctuation.substring(i, i + 1);
                if (mark != null && content.indexOf(mark) == 0 && !mark.equals("\r") && !mark.equals("\n")) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    public int getTextLength() {
        return textLength;
    }

    /**
     * Byte length of msg in the current encoding with any leading byte order mark the encoder
     * produced subtracted, so the result matches offsets in the file's text area. Returns 0 for
     * null or on an encoding error.
     */
    public int byteLength(String msg) {
        int length = 0;
        if (msg != null) {
            try {
                byte[] bytes = msg.getBytes(CharsetConfig.charsetNames[encoding]);
                length = bytes.length;
                int bom = TxtTools.detectBomLength(bytes, encoding);
                if (length >= bom) {
                    length -= bom;
                }
            } catch (Exception e) {
                Log.e("TXTFactory", e.toString());
                e.printStackTrace();
                length = 0;
            }
        }
        return length;
    }


    /**
     * Opens the page at a percentage of the text. Example: textLength 10000 and 25 give pos 2500.
     * At 100 percent with pageSize 1628, pos becomes 10000 - 542 * 2 = 8916, so the last page
     * still has text. Any nonzero position is then moved to the next line start before fillPage.
     */
    public void seekToPercent(double per, ReadCursor outCursor) {
        int pos = (int) ((textLength * per) / 100);
        int maxReadLength = pageSize * 2;

        if (pos >= textLength) {
            pos = textLength - ((pageSize / 3) * 2);
        }
        if (pos < 0) {
            pos = 0;
        }
        int readLength = maxReadLength > (textLength - pos) ? (textLength - pos) : maxReadLength;
        if (pos != 0) {
            pos = alignToLineStart(pos, readLength);
        }
        fillPage(pos, outCursor);
    }


    /**
     * Width 720 and font size 36 give 20 chars per line; height 1200 and line height 48 give 25
     * lines. pageSize is then 500 * 3 + 128 = 1628 bytes, with three bytes allowed per char. Any
     * zero argument disables paging by zeroing both values.
     */
    public void setLayout(int width, int height, float fontSize, int lineHeight) {
        screenWidth = width;
        screenHeight = height;
        paint.setTextSize(fontSize);

        if (screenWidth == 0 || screenHeight == 0 || lineHeight == 0 || fontSize == 0) {
            lineCountPerPage = 0;
            pageSize = 0;
        } else {
            lineCountPerPage = screenHeight / lineHeight;
            float charOfLine = screenWidth / fontSize;

            // The float is truncated before the multiplication, so part-characters are dropped.
            pageSize = (int) (lineCountPerPage * charOfLine) * 3 + 128;
        }
    }


    /**
     * Re-lays out the page at the cursor's current start, for example after setLayout changed the
     * metrics; nothing happens until a screen size is set.
     */
    public void loadCurrentPage(ReadCursor outCursor) {
        if (screenWidth > 0 && screenHeight > 0) {
            fillPage(outCursor.getStart(), outCursor);
        }
    }


    /**
     * encodingSpec 0 and any value above 4 auto-detect. Value 1 keeps the fallback encoding 4 when
     * detection gives 4 and uses UTF-8 otherwise. Values 2, 3 and 4 force GB2312, UTF-16LE and
     * UTF-16BE.
     */
    public void open(String filepath, int encodingSpec) {

        if (encodingSpec == 0) {
            encoding = TxtTools.detectEncoding(filepath);
        } else if (encodingSpec == 1) {
            int encodingDetect = TxtTools.detectEncoding(filepath);

            if (encodingDetect == 4) {
                encoding = 4;
            } else {
                encoding = 0;
            }
        } else if (encodingSpec == 2) {
            encoding = 1;
        } else if (encodingSpec == 3) {
            encoding = 2;
        } else if (encodingSpec == 4) {
            encoding = 3;
        } else {
            encoding = TxtTools.detectEncoding(filepath);
        }

        if (TxtTools.isLatinText(filepath)) {
            punctuation = ",.?!:;。，？！：；\n";
        } else {
            punctuation = " ,.?!:;。，？！：；\u3000";
        }

        File file = new File(filepath);

        // Offsets exclude the header bytes, matching the header offset added in readBytes.
        textLength = (int) file.length() - CharsetConfig.charsetCodes[encoding];

        try {
            if (this.file != null) {
                this.file.close();
                this.file = null;
            }
            this.file = new RandomAccessFile(file, "r");
        } catch (Exception e) {
            Log.e("TXTFactory", e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Lays out the page starting at pos; returns false, leaving the cursor untouched, when pos is
     * at or past the end of the text.
     */
    public boolean moveTo(int pos, ReadCursor outCursor) {
        if (pos >= textLength) {
            return false;
        } else {
            fillPage(pos, outCursor);
            return true;
        }
    }


    /**
     * Percent of the text before the cursor start, clamped to 0..100. Example: start 2500 of 10000
     * gives 25.0.
     */
    public double getProgress(ReadCursor cursor) {
        if (textLength == 0) {
            return 0.0;
        } else {
            float per = (float) cursor.getStart() / (float) textLength * (float) 100.0;
            if (per < 0) {
                return 0.0;
            } else if (per > 100) {
                return 100.0;
            } else {
                return per;
            }
        }
    }


    /**
     * Lays out the page that ends at pos and returns true on success. It reads back up to
     * getReadBufferSize bytes, aligns to a line start and counts wrapped lines. Any surplus lines
     * at the front are cut off by splitting that many lines' worth of text from the head. start is
     * set to pos minus the visible bytes, and fillPage then recomputes end forward from that
     * start.
     */
    public boolean pageAt(int pos, ReadCursor outCursor) {
        boolean isResetCursor = false;
        int maxReadLength = getReadBufferSize();
        if (lineCountPerPage == 0 || pos <= 0) {
            return isResetCursor;
        }
        String pageContent = null;

        outCursor.setEnd(pos);

        try {
            String newPageContent = null;
            int startPos = outCursor.getEnd() - maxReadLength;

            if (startPos < 0) {
                startPos = 0;
            }
            int alignedPos = alignToLineStart(startPos, outCursor.getEnd() - startPos);

            pageContent = decodeText(alignedPos, outCursor.getEnd() - alignedPos);
            if (pageContent == null)
                return isResetCursor;
            // A negative count means the aligned read holds less than a full page.
            int cntLines = countLines(pageContent) - lineCountPerPage;
            String visibleContent = pageContent;

            if (cntLines < 0) {
                // too few lines after aligning, retry from the unaligned start
                newPageContent = decodeText(startPos, outCursor.getEnd() - startPos);
                if (newPageContent != null) {
                    cntLines = countLines(newPageContent) - lineCountPerPage;
                    visibleContent = newPageContent;
                }
                pageContent = newPageContent;
            }

            if (cntLines > 0) {
                // splitLine returns the prefix that occupies the surplus lines; what follows it is
                // the visible page.
                String invisibleContent = splitLine(pageContent, cntLines);

                if (invisibleContent != null) {
                    visibleContent = pageContent
                            .substring(invisibleContent.length());

                }
            }
            outCursor.setStart(outCursor.getEnd() - byteLength(visibleContent));
            fillPage(outCursor.getStart(), outCursor);

            isResetCursor = true;
        } catch (Exception e) {
            Log.e("TXTFactory", e.toString());
            e.printStackTrace();
        }

        return isResetCursor;
    }


    public String getPageText(ReadCursor cursor) {
        if (!cursor.isUnset()) {
            return decodeText(cursor.getStart(), cursor.getLength());
        } else {
            return null;
        }
    }


    /**
     * Moves the cursor back so its old start becomes the new end. The new start follows the last
     * punctuation mark in up to one read buffer of preceding text. It returns false only when the
     * old start is 0, at or past the end of the text, or lineCountPerPage is 0.
     */
    public boolean prevPage(ReadCursor outCursor) {
        boolean isResetCursor = false;
        int maxReadLength = getReadBufferSize();

        outCursor.setEnd(outCursor.getStart());
        if (lineCountPerPage == 0 || outCursor == null
                || outCursor.getEnd() >= textLength || outCursor.getEnd() <= 0) {
            return isResetCursor;
        }

        maxReadLength = maxReadLength > outCursor.getEnd() ? outCursor.getEnd()
                : maxReadLength;

        int startPos = outCursor.getEnd() - maxReadLength;

        startPos = alignToLineStart(startPos, maxReadLength);

        String pageContent = decodeText(startPos, outCursor.getEnd() - startPos);
        if (pageContent != null) {
            int pos = lastIndexOfPunctuation(pageContent);
            if (pos != -1) {
                // Only the text after the last mark is kept, so the previous page begins just
                // after a sentence break.
                outCursor.setStart(outCursor.getEnd() - byteLength(pageContent.substring(pos + 1)));
            } else {
                outCursor.setStart(outCursor.getEnd()
                        - byteLength(pageContent));
            }
        }
        isResetCursor = true;
        return isResetCursor;
    }


    /**
     * Sets end just after the first punctuation mark in up to pageSize bytes from start, or to the
     * full read length when there is none. An invalid or exhausted start sets the range to -1 and
     * returns false.
     */
    public boolean nextPage(ReadCursor outCursor) {
        int maxReadLength = pageSize;

        if (lineCountPerPage == 0 || outCursor == null
                || outCursor.getStart() >= textLength || outCursor.getStart() < 0) {
            outCursor.setRange(-1, -1);
            return false;
        }

        String pageContent = null;
        maxReadLength = maxReadLength > (textLength - outCursor.getStart()) ?
                (textLength - outCursor.getStart()) : maxReadLength;

        pageContent = decodeText(outCursor.getStart(), maxReadLength);
        outCursor.setEnd(outCursor.getStart() + maxReadLength);
        if (pageContent != null) {
            int pos = indexOfFirstPunctuation(pageContent);
            if (pos != -1) {
                outCursor.setEnd(outCursor.getStart() + byteLength(pageContent.substring(0, pos + 1)));
            }
        }
        return true;
    }
}
