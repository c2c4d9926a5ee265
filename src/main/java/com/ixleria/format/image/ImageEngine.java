/*
 * Shows each supported image in a directory as one page, in name order. open or scanDir fills the
 * path list and picks the starting index. Navigation calls change currentIndex and then call
 * showPage, which renders through renderPage and caches the bitmap in currentBitmap with its path.
 * renderPage decodes the file, downsampled when large or replaced by a placeholder when decoding
 * fails, copies it into a fresh bitmap and stamps an "n/total" label on it. drawPageBitmap renders
 * the current or a neighbouring page onto a caller's canvas without touching the cache. init must
 * run first, because it creates the paint and margins used in rendering.
 */
package com.ixleria.format.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;

import com.ixleria.format.BookHandler;
import com.ixleria.format.ChapterList;
import com.ixleria.format.DimenIds;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.tools.util.TextTools;
import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.ui.ImgTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持图片浏览的文件
 */
public class ImageEngine extends BookHandler {

    /**
     * Gates every log call in this class; nothing here sets it to true.
     */
    private boolean debugEnabled = false;

    /**
     * marginLeft is the gap between the label's end and the fitted image's right edge;
     * marginBottom sets the label's vertical offset. Both are read in init.
     */
    private int marginLeft = 0, marginBottom = 0;
    private TextPaint paint = null;

    /**
     * Absolute paths of the kept images in name order; pageCount mirrors its size and currentIndex
     * points into it.
     */
    private List imagePaths = new ArrayList();
    /**
     * Bitmap of the current page, recycled before it is replaced; currentPath is the file it was
     * rendered from.
     */
    private Bitmap currentBitmap = null;
    /**
     * Canvas over the latest bitmap made by renderPage; reassigned on each render.
     */
    private Canvas canvas = null;
    private int pageCount = 0, currentIndex = 0;

    private String currentPath = null;


    public ImageEngine(Context context, FormatSettings settings,
                       ReaderCallback callback) {
        super(context, settings, callback);
        mSupportList = new String[]{"png", "jpg", "jpeg", "bmp"};

    }

    /**
     * 载入位图
     */
    private Bitmap loadBitmap(String path) {
        if (debugEnabled)
            Log.d("IMGEngine", "loadBitmap " + path);
        // 从文件中读取位图，大文件按比例缩小
        Bitmap bmp = null;
        // Returns null for a null path or when decoding fails or throws; renderPage then
        // substitutes a placeholder.
        if (path != null) {
            File file = new File(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;

            // Large files are decoded at reduced resolution: above 1,000,000 bytes at a quarter of
            // the width and height, above 500,000 at half, so a 700,000-byte file gets
            // inSampleSize 2.
            if (file.length() > 1000 * 1000)
                options.inSampleSize = 4;
            else if (file.length() > 500 * 1000)
                options.inSampleSize = 2;

            try {
                bmp = BitmapFactory.decodeFile(path, options);
                if (debugEnabled)
                    Log.i("IMGEngine", "load bmp " + path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    private String pathAt(int idx) {
        // Any index outside 0..pageCount-1 gives null, which covers every index when the list is
        // empty.
        if (idx >= 0 && idx < pageCount)
            return (String) imagePaths.get(idx);
        return null;
    }

    private void showPage(int idx, boolean dirty) {

        if (debugEnabled)
            Log.i("IMGEngine", "updateImg " + idx + ", refresh " + dirty);

        // Clamping keeps out-of-range requests on the first or last image; with no images the
        // clamp gives -1 and the path is null.
        String path = pathAt(clampIndex(idx));

        // A new render happens only when nothing is cached or the path changes, so redrawing the
        // same page reuses currentBitmap.
        if (currentBitmap == null ||
                (currentPath != null && !currentPath.equals(path))) {
            // The old bitmap is recycled before the new one is made, so the two are not held
            // together.
            recycleCurrent();
            currentBitmap = renderPage(idx);
            currentPath = path;
        }
        if (dirty && mCallback != null)
            mCallback.onRepaint();
    }

    /**
     * 绘制页码
     */
    private void drawPageNumber(Canvas canvas, Bitmap bmp) {
        // If either widget dimension is still zero, no label is drawn.
        if (bmp == null || mWidgetWidth == 0 || mWidgetHeight == 0)
            return;

        float scaleX = (float) bmp.getWidth() / mWidgetWidth;
        float scaleY = (float) bmp.getHeight() / mWidgetHeight;

        // scale is the larger bitmap-to-widget ratio, the factor by which the bitmap shrinks to
        // fit the widget; a 2000x1000 bitmap in a 1000x1000 widget gives ratios 2 and 1, scale 2,
        // and a fitted size of 1000x500.
        float scale = 0;
        if (scaleX > scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }

        if (debugEnabled)
            Log.i("IMGEngine", "now scaleX " + scaleX + ", scaleY " + scaleY + ", scale " + scale);

        if (scale != 0) {
            float dstWidth = bmp.getWidth() / scale;
            float dstHeight = bmp.getHeight() / scale;

            if (debugEnabled)
                Log.i("IMGEngine", "dstWidth " + dstWidth + ", dstHeight " + dstHeight);

            // 页码文字大小与颜色
            int fontHeight = DisplayUtils.getThemeTextSize(mContext, android.R.attr.textAppearanceMedium);
            paint.setTextSize(fontHeight);
            paint.setColor(Color.BLACK);


            String pageInfo = String.format("%d/%d",
                    currentIndex() + 1, pageCount());
            float pageLen = TextTools
                    .measureText(pageInfo,
                            paint);
            // The position is worked out in fitted screen units and then multiplied by scale back
            // to bitmap pixels, so the label ends marginLeft before the fitted right edge; fitted
            // width 1000, marginLeft 16, label width 40 and scale 2 give x = (1000-16-40)*2 =
            // 1888.
            int x = (int) ((dstWidth - marginLeft - pageLen) * scale);
            if (debugEnabled)
                Log.i("IMGEngine", "? " + (dstWidth - marginLeft - pageLen) + " * " + scale);

            // The baseline sits (marginBottom - fontHeight)/2 units above the fitted bottom, with
            // integer division; marginBottom 32 and fontHeight 20 put it 6 units up.
            int y = (int) ((dstHeight - (marginBottom - fontHeight) / 2) * scale);

            if (debugEnabled)
                Log.i("IMGEngine", "draw x " + x + ",  y " + y + ", " + pageInfo + ", fontsize " + fontHeight + ", bmp size " +
                        bmp.getWidth() + ", " + bmp.getHeight());

            // Measuring used the unscaled size; the text is then enlarged by scale so it shows
            // about fontHeight tall once the bitmap is shrunk to fit.
            paint.setTextSize(fontHeight * scale);
            canvas.drawText(pageInfo, x, y, paint);
        }
    }

    /**
     * 按名称进行排序
     */
    private void sortFiles(File[] files) {
        // An in-place bubble sort by file name using String.compareTo, which is case-sensitive, so
        // names starting with capitals come before lowercase ones; a null array is left alone.
        if (files != null) {
            File tmp;
            for (int i = 0; i < files.length; i++) {
                for (int j = files.length - 1; j > i; j--) {
                    if (files[j].getName().compareTo(files[j - 1].getName()) < 0) {
                        tmp = files[j];
                        files[j] = files[j - 1];
                        files[j - 1] = tmp;
                    }
                }
            }
        }
    }

    private int clampIndex(int idx) {
        // Limits idx to 0..pageCount-1; when pageCount is 0 the upper bound wins and -1 comes
        // back, which pathAt maps to null.
        if (idx < 0)
            idx = 0;
        else if (idx > pageCount - 1)
            idx = pageCount - 1;
        return idx;
    }

    private Bitmap renderPage(int idx) {
        // Returns a new bitmap that the caller must recycle; the decoded source is recycled once
        // it has been copied.
        String path = pathAt(clampIndex(idx));
        Bitmap bmp = loadBitmap(path);
        if (debugEnabled) {
            Log.i("IMGEngine", "updateImg " + path);

            if (bmp != null) {
                if (debugEnabled)
                    Log.i("IMGEngine", "bmp: " + bmp.getWidth() + ", " + bmp.getHeight());
            }
        }

        // A missing path or a failed decode falls back to the ltools_none drawable, so an empty
        // directory still shows a page.
        if (bmp == null)
            bmp = BitmapFactory.decodeResource(mContext.getResources(),
                    DrawableIds.ltools_none);

        // The copy is a mutable ARGB_8888 bitmap, so the label can be drawn onto it whatever
        // config the decode produced.
        Bitmap newBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        if (newBmp != null) {

            canvas = new Canvas(newBmp);

            canvas.drawBitmap(bmp, 0, 0, paint);

            drawPageNumber(canvas, newBmp);

            bmp.recycle();
            System.gc();
        }

        return newBmp;
    }

    private void recycleCurrent() {
        // It skips a bitmap that is already recycled and always clears the reference, so repeated
        // calls do no harm.
        if (currentBitmap != null && !currentBitmap.isRecycled())
            currentBitmap.recycle();

        currentBitmap = null;
        System.gc();
    }

    public int pageCount() {
        return pageCount;
    }


    public void scanDir(String path, String selectedPath) {
        // Subdirectories and names that isSupportType rejects are skipped. currentIndex becomes
        // selectedPath's position among the kept images, matched by exact string equality with the
        // absolute path, or 0 when nothing matches or selectedPath is null.
        imagePaths.clear();

        String name = null;

        File file = new File(path);
        File[] files = file.listFiles();
        sortFiles(files);

        currentIndex = 0;
        int pages = 0;
        // A directory that cannot be listed gives null, and so no images.
        for (int i = 0; files != null && i < files.length; i++) {
            name = files[i].getName();
            if (!files[i].isDirectory() && isSupportType(name)) {
                if (files[i].getAbsolutePath().equals(selectedPath)) {
                    currentIndex = pages;
                }
                imagePaths.add(files[i].getAbsolutePath());
                pages++;
            }
        }

        pageCount = pages;
    }

    public int currentIndex() {
        return currentIndex;
    }

    /**
     * Chapters, history, find, clicks, zoom, page text, sentences and setting resets do not apply
     * to images; these overrides return null, false or -1, or do nothing.
     */
    @Override
    public ChapterList calcChapter() {
        return null;
    }

    @Override
    public boolean canBackward() {
        return false;
    }

    @Override
    public boolean canForward() {
        return false;
    }

    @Override
    public boolean canNext() {
        return currentIndex < pageCount - 1;
    }

    @Override
    public boolean canPrev() {
        return currentIndex > 0;
    }

    @Override
    public void cancelChapter() {

    }

    @Override
    public void cancelFind() {

    }

    @Override
    public void destroy() {
        // Frees the cached page bitmap; the icon in mIconBmp is kept.
        recycleCurrent();
    }

    @Override
    public void doBackward() {

    }

    @Override
    public boolean doClick(float x, float y) {
        return false;
    }

    @Override
    public int doFind(String text, boolean fromPosition) {
        return -1;
    }

    @Override
    public void doForward() {

    }

    @Override
    public void doNext(boolean keepSelection) {
        // Moves only within range, so at the last image nothing changes and no repaint is
        // requested; keepSelection is ignored.
        if (currentIndex < pageCount - 1) {
            currentIndex++;
            draw();
        }
    }

    @Override
    public void doPrev(boolean keepSelection) {
        if (currentIndex > 0) {
            currentIndex--;
            draw();
        }
    }

    @Override
    public void doZoom(float rate) {

    }

    @Override
    public void draw() {
        // Redraws the current page and asks the callback for a repaint.
        showPage(currentIndex, true);
    }

    @Override
    public boolean drawPageBitmap(int direction, Canvas canvas) {
        // Renders the chosen page afresh rather than using currentBitmap, scales it to the widget
        // with the ImgTools matrix over white, and recycles it after drawing. It returns false for
        // a null canvas or a neighbour past either end, such as direction 1 at index 0.
        boolean ok = false;
        if (debugEnabled)
            Log.i("IMGEngine", "now drawBitmap " + direction);
        if (canvas != null) {
            int idx = currentIndex;
            // A direction of 1 draws the previous image, 2 the next one, and any other value the
            // current image.
            if (direction == 1)
                idx = currentIndex - 1;
            else if (direction == 2)
                idx = currentIndex + 1;

            if (idx >= 0 && idx < pageCount) {
                Bitmap newBmp = renderPage(idx);
                if (newBmp != null) {
                    Matrix matrix = ImgTools.createScaleMatrix(ImgTools.computeScale(newBmp, mWidgetWidth, mWidgetHeight, false), newBmp, mWidgetWidth, mWidgetHeight);
                    // 绘制背景
                    canvas.drawColor(Color.WHITE);

                    canvas.drawBitmap(newBmp, matrix, paint);


                    newBmp.recycle();
                    System.gc();

                    ok = true;
                }
            }
        }

        return ok;
    }

    @Override
    public ChapterList getChapter() {
        return null;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    @Override
    public Bitmap getIcon(String path) {

        // Decoded on the first call and reused from mIconBmp afterwards; the path argument is
        // ignored.
        if (mIconBmp != null) {
            return mIconBmp;
        }

        mIconBmp = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.lformat_book_img);
        return mIconBmp;
    }

    @Override
    public String getPageText() {
        return null;
    }

    @Override
    public int getPages() {
        return pageCount;
    }

    @Override
    public double getPercent() {
        // The current page counts as read: index 1 of 4 gives 50.0, and an empty list gives 0.
        return pageCount <= 0 ? 0 : (currentIndex + 1) * 100.0 / pageCount;
    }

    @Override
    public int getPos() {
        return currentIndex;
    }

    @Override
    public int getReverseColor() {
        return Color.WHITE;
    }

    @Override
    public String getSentence(boolean next) {
        return null;
    }

    @Override
    public void init(int width, int height) {
        // Margins are read after the parent's init and truncated to whole pixels.
        super.init(width, height);

        marginLeft = (int) mContext.getResources().getDimension(DimenIds.ltools_margin_large);
        marginBottom = (int) mContext.getResources().getDimension(DimenIds.ltools_margin_xlarge);

        // 初始化画笔
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // With left alignment, drawText's x is where the label starts, which the x computed in
        // drawPageNumber assumes.
        paint.setTextAlign(Paint.Align.LEFT);

    }

    @Override
    public boolean isSupport(int feature) {
        // Only feature codes 9, 10 and 11 are reported; the parent is not consulted.
        return feature == 9 || feature == 10 || feature == 11;
    }

    @Override
    public boolean open(String path) {
        boolean ok = false;
        // The parent's open runs first, even for a null path, and its result is not used.
        super.open(path);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                // A directory opens at its first image; a file opens its parent directory
                // positioned on that file.
                if (file.isDirectory())
                    scanDir(path, null);
                else
                    scanDir(file.getParent(), path);
                // True means only that the path exists, even if it holds no supported images.
                ok = true;
            }
        }

        return ok;
    }

    @Override
    public void resetSetting(int setting) {

    }

    @Override
    public boolean setPercent(double percent) {
        boolean ok = true;
        if (debugEnabled)
            Log.i("IMGEngine", "now setPercent " + percent);
        if (percent >= 0 && percent <= 100) {
            // This reverses getPercent: pos counts pages read and the index is one less. With 4
            // pages, 50 gives pos 2 and index 1, 0 gives index 0, and 100 gives index 3.
            int pos = (int) (pageCount * percent / 100.0);
            currentIndex = pos > 0 ? pos - 1 : 0;
            showPage(currentIndex, true);
        } else
            ok = false;

        return ok;
    }

    @Override
    public boolean setPos(int pos) {
        boolean ok = true;
        if (debugEnabled)
            Log.i("IMGEngine", "now setPos " + pos);
        // An out-of-range position returns false and leaves the current page unchanged.
        if (pos >= 0 && pos < pageCount) {
            currentIndex = pos;
            showPage(currentIndex, true);
        } else
            ok = false;

        return ok;
    }

}
