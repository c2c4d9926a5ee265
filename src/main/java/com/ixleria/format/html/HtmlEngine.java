/*
 * Adds HTML support by converting the source file to plain text at a second path through the
 * DelegatingReader parent, whose canOpen hook it overrides. It accepts htm, html and xhtml
 * extensions and builds a shadowed icon on a white background.
 */
package com.ixleria.format.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ixleria.format.DelegatingReader;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;

/**
 * Html文件格式支持，转换为文本后阅读
 */
public class HtmlEngine extends DelegatingReader {


    public HtmlEngine(Context context, FormatSettings settings,
                      ReaderCallback callback) {
        super(context, settings, callback);
        mSupportList = new String[]{"htm", "html", "xhtml"};
    }

    @Override
    protected boolean canOpen(String path, String outPath) {
        // Opening succeeds only if conversion does: the text lands in outPath, and any conversion
        // error gives false.
        return HtmlConverter.convert(path, outPath);
    }

    @Override
    public Bitmap getIcon(String path) {
        // The icon is built on the first call only and kept in mIconBmp; the path argument is
        // never used.
        if (mIconBmp != null) {
            return mIconBmp;
        }

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                DrawableIds.lformat_book_html);
        mIconBmp = FormatFiles.createIcon(mContext, bitmap, Color.WHITE, DrawableIds.lformat_icon_shadow);
        return mIconBmp;
    }

    @Override
    public boolean isSupport(int feature) {
        // Feature code 14 is switched off here; every other code keeps the parent's answer.
        if (feature == 14)
            return false;

        return super.isSupport(feature);
    }


}
