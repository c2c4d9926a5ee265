/*
 * Adds MOBI and PRC books to the DelegatingReader. A book can be opened only if MobiTextConverter
 * turns it into a plain-text file at the content path. On install, an encodings.xml table is
 * copied from a raw resource into the cover base directory. needInstallData checks for that same
 * file, which EncodingTable reads when the converter looks up the text encoding, so installation
 * has to come first.
 */
package com.ixleria.format.mobi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ixleria.format.ArrayIds;
import com.ixleria.format.ChapterList;
import com.ixleria.format.DelegatingReader;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;

public class EbookEngine extends DelegatingReader {

    public EbookEngine(Context context, FormatSettings setting, ReaderCallback callback) {
        super(context, setting, callback);
        mSupportList = new String[] { "mobi", "prc"};
    }

    @Override
    protected boolean canOpen(String bookPath, String contentPath) {
        MobiTextConverter converter = new MobiTextConverter();
        // The converter's result is the answer; it returns false and deletes the target file when
        // writing hits an I/O error.
        return converter.convertToText(bookPath, contentPath);
    }

    @Override
    public ChapterList getChapter() {
        return null;
    }
    
    @Override
    public Bitmap getIcon(String bookPath) {
        // The icon is built once and then reused for every book path.
        if (mIconBmp != null) {
            return mIconBmp;
        }
        Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.lformat_book_mobi);
        mIconBmp = FormatFiles.createIcon(mContext, logo, Color.WHITE, DrawableIds.lformat_icon_shadow);
        return mIconBmp;
    }

    @Override
    public void installData(Context context) {
        String target = FormatFiles.getCoverBase() + "encodings.xml";
        boolean done = StorageTools.copyRawResource(context, ArrayIds.encodings,
                target);
        mCallback.onDataInstalled(done);
    }

    @Override
    public boolean isSupport(int type) {
        // Type 0 is refused and type 14 is accepted before the parent's rules apply.
        if (type == 0) {
            return false;
        }
        if (type == 14) {
            return true;
        }
        return super.isSupport(type);
    }

    @Override
    public boolean needInstallData() {
        String target = FormatFiles.getCoverBase() + "encodings.xml";
        return !FileUtils.exists(target);
    }
}
