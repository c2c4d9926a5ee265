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
        return null;
    }

    /**
     * Extracts the text of all HTML pages of the CHM file into newFullName.
     */
    @Override
    public boolean canOpen(String fullName, String newFullName) {
        try {
            FileOutputStream fos = new FileOutputStream(newFullName);
            if (debug)
                Log.i("CHM path", "path = " + fullName);
            ChmFile cf = new ChmFile(fullName);
            if (debug)
                Log.i("ChmManager", cf + "");
            ArrayList files = cf.listFiles();
            if (debug)
                Log.i("CHM ENCODING", "" + cf.encoding);
            for (int i = 0; i < files.size(); i++) {
                ChmEntry entry = (ChmEntry) files.get(i);
                String path = entry.path;
                if (path.lastIndexOf('/') != path.length() - 1) {
                    if (path.toLowerCase().endsWith("html")
                            || path.toLowerCase().endsWith("htm")) {
                        byte[][] bytes = cf.readEntry(entry);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        for (int j = 0; j < bytes.length; j++) {
                            baos.write(bytes[j]);
                        }
                        baos.close();
                        byte[] data = baos.toByteArray();
                        String content = new String(data, cf.encoding);
                        content = Html.fromHtml(content).toString();
                        content = content.replaceAll("\n\n", "\n");
                        if (debug)
                            Log.i("CHMEngine", path + ", " + content);
                        fos.write(content.getBytes());
                    }
                }

            }
            cf.close();
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        FileUtils.deleteFile(newFullName, true);
        return false;
    }

    @Override
    public Bitmap getIcon(String fullName) {
        if (mIconBmp != null) {
            return mIconBmp;
        }
        Bitmap cloneBmp = BitmapFactory.decodeResource(
                mContext.getResources(), DrawableIds.lformat_book_chm);
        mIconBmp = FormatFiles.createIcon(mContext, cloneBmp, -1,
                DrawableIds.lformat_icon_shadow);
        return mIconBmp;
    }

    @Override
    public boolean isSupport(int type) {
        if (type == 0)
            return false;
        if (type == 14)
            return true;
        return super.isSupport(type);
    }

}
