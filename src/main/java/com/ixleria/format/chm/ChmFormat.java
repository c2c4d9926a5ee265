/*
 * Android reader for CHM books that turns the whole book into plain text in one pass when asked
 * whether it can open a file. canOpen opens a ChmFile and walks the content entries from
 * listFiles. It decodes each entry ending in htm or html with the encoding picked from the header,
 * strips the markup and appends the text to the content file. On any exception the partial output
 * is deleted and false is returned.
 */
package com.ixleria.format.chm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;

import com.ixleria.format.ChapterList;
import com.ixleria.format.DelegatingReader;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.tools.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * CHM 格式阅读
 */
public class ChmFormat extends DelegatingReader {
    private boolean debug = false;

    public ChmFormat(Context context, FormatSettings settings, ReaderCallback callback) {
        super(context, settings, callback);
        mSupportList = new String[]{"chm"};
    }

    @Override
    public ChapterList getChapter() {
        // No chapter list is built here; the text is written out as one stream.
        return null;
    }

    /**
     * Extracts the text of all HTML pages of the CHM file into contentPath.
     */
    @Override
    public boolean canOpen(String bookPath, String contentPath) {
        try {
            FileOutputStream out = new FileOutputStream(contentPath);
            if (debug)
                Log.i("CHM path", "path = " + bookPath);
            ChmFile chm = new ChmFile(bookPath);
            if (debug)
                Log.i("ChmManager", chm + "");
            ArrayList files = chm.listFiles();
            if (debug)
                Log.i("CHM ENCODING", "" + chm.encoding);
            for (int i = 0; i < files.size(); i++) {
                ChmEntry entry = (ChmEntry) files.get(i);
                String path = entry.path;
                // Skips entries whose path ends with a slash, which are directories rather than
                // pages.
                if (path.lastIndexOf('/') != path.length() - 1) {
                    // The suffix test is case-insensitive, so both .HTM and .html pages are taken.
                    if (path.toLowerCase().endsWith("html")
                            || path.toLowerCase().endsWith("htm")) {
                        // readEntry returns one array per block, so the pieces are joined before
                        // text decoding; decoding them one by one could split a multi-byte
                        // character. A null result makes the loop throw, which the catch turns
                        // into false.
                        byte[][] bytes = chm.readEntry(entry);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        for (int j = 0; j < bytes.length; j++) {
                            baos.write(bytes[j]);
                        }
                        baos.close();
                        byte[] data = baos.toByteArray();
                        String content = new String(data, chm.encoding);
                        // Html.fromHtml drops the tags and turns entities into characters;
                        // toString keeps only the text.
                        content = Html.fromHtml(content).toString();
                        // One pass halves runs of newlines, e.g. four newlines become two.
                        content = content.replaceAll("\n\n", "\n");
                        if (debug)
                            Log.i("CHMEngine", path + ", " + content);
                        // getBytes uses the platform default charset, not the book's encoding.
                        out.write(content.getBytes());
                    }
                }

            }
            chm.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached only after an exception, so a failed extraction leaves no partial content file.
        FileUtils.deleteFile(contentPath, true);
        return false;
    }

    @Override
    public Bitmap getIcon(String bookPath) {
        // The icon is built once and then reused.
        if (mIconBmp != null) {
            return mIconBmp;
        }
        Bitmap logo = BitmapFactory.decodeResource(
                mContext.getResources(), DrawableIds.lformat_book_chm);
        mIconBmp = FormatFiles.createIcon(mContext, logo, -1,
                DrawableIds.lformat_icon_shadow);
        return mIconBmp;
    }

    @Override
    public boolean isSupport(int type) {
        // Type 0 is refused and type 14 accepted before the base class is asked.
        if (type == 0)
            return false;
        if (type == 14)
            return true;
        return super.isSupport(type);
    }

}
