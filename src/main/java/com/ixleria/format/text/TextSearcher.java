/*
 * Searches a text file for a string, starting at a byte offset. The file is memory-mapped and
 * split into chunks at line breaks, or after about 1 MB without one. Each chunk is decoded in the
 * detected charset and searched with indexOf. Both the input and returned offsets are shifted by
 * the same per-charset amount from CharsetConfig. It returns the match offset, -1 when nothing is
 * found, the file is empty or an exception occurs, and -2 when cancel() was called during the
 * search.
 */
package com.ixleria.format.text;

import android.util.Log;

import com.ixleria.format.CharsetConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class TextSearcher {
    private static boolean debug = false;
    /**
     * Shared by all searches; find resets it on entry, so a cancel issued before a search starts
     * has no effect.
     */
    private static boolean cancelled = false;
    
    // from是传入的大文件的偏移量
    // 返回也是对应传入的大文件的偏移量
    public static int find(String file, String text, int from) {
        cancelled = false;
        int charset = TxtTools.detectEncoding(file);
        if (TextSearcher.debug) {
            Log.i("SearchTxt", "find " + file + ", str " + text + ", from " + from + ", charset " + charset);
        }

        MappedByteBuffer buffer = null;
        RandomAccessFile raf = null;
        try {
            File f = new File(file);
            long size = f.length();
            int length = (int) size;
            raf = new RandomAccessFile(f, "r");
            FileChannel channel = raf.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
           
            int last = CharsetConfig.charsetCodes[charset] + from; // 忽略bom
            int pos = last;
            while (pos < length - 1) {
                // 搜索被取消
                if (cancelled) {
                    return -2;
                }
                
                // search a chunk at a line break, after 1 MB without one, or at the end of the file
                if (!TxtTools.isLineBreakAt(buffer, pos, charset) && pos - last <= 1048576 && pos != length - 2)
                {
                    pos++;
                    continue;
                }
        
                // the chunk at the end of the file runs to its last byte
                String chunk = TxtTools.readText(buffer, last, (pos == length - 2 ? length : pos) - last, charset);
                // A match that straddles two chunks is not found.
                int index = chunk.indexOf(text);
                if (index != -1) {
                    // The character index becomes a byte offset by encoding the prefix: with last
                    // 100, prefix "ab" in a one-byte charset and a shift of 0, the result is 102.
                    pos = last
                            + TxtTools.byteLength(chunk.substring(0, index), charset)
                            - CharsetConfig.charsetCodes[charset];
                    if (TextSearcher.debug) {
                        Log.d("SearchTxt", "found at para pos " + pos);
                    }
                    return pos;
                }
                // The next chunk starts right after the break position.
                last = pos + 1;
                pos++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return -1; // not found
    }
    
    public static void cancel() {
        cancelled = true;
    }
}
