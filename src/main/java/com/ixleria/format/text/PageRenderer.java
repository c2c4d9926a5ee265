/*
 * Renders a TxtEngine's pages into bitmaps and maps touches back to text positions. reset derives
 * the text size, line height and margins from settings and zoom and passes the resulting text area
 * to the engine; setSize and setZoom run it again. drawPage lays the engine's page text out with a
 * StaticLayout, draws the highlight for page 0, each line and a percent footer. The layout of page
 * 0 is cached for charAt and handleClick until clearCache, reset or recycle drops it.
 */
package com.ixleria.format.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatSettings;

/**
 * Draws the pages of a TxtEngine: page 0 is the current one, 1 the previous and 2 the next. The
 * text area, font size and line height it lays out with are handed to the engine through setParams,
 * so the pager cuts pages that fit. Character indices are offsets into the page text.
 */
public class PageRenderer {

    private final Context context;
    private final FormatSettings settings;
    private final TxtEngine engine;
    private int width;
    private int height;
    private float zoom = 1f;
    private int lineHeight = 1;
    private int marginX = 0;
    private int marginTop = 0;
    private int footerHeight = 0;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint();
    private Bitmap pageBitmap = null;
    private Bitmap background = null;
    private int backgroundColor = Color.WHITE;
    private int reverseColor = Color.WHITE;
    // layout of the current page, kept for charAt until clearCache
    private StaticLayout currentLayout = null;
    private int highlightStart = -1;
    private int highlightEnd = -1;

    // selection handles, empty when nothing is highlighted
    public Rect startHandle = new Rect();
    public Rect endHandle = new Rect();

    public PageRenderer(Context context, FormatSettings settings, TxtEngine engine, int width, int height) {
        this.context = context;
        this.settings = settings;
        this.engine = engine;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.BLACK);
        infoPaint.setColor(Color.BLACK);
        focusPaint.setColor(Color.YELLOW);
        setSize(width, height);
    }

    /** Lays out again with the stored font size and zoom, and hands the text area to the engine. */
    public void reset() {
        // The size is floored at 1 so a tiny zoom still gives a usable paint and a line height
        // above zero, which charAt divides by.
        float textSize = settings.getFontSize() * zoom;
        if (textSize < 1) {
            textSize = 1;
        }
        paint.setTextSize(textSize);
        infoPaint.setTextSize(textSize * 0.7f);
        lineHeight = (int) (textSize * 1.5f);
        marginX = width / 20;
        marginTop = lineHeight / 2;
        footerHeight = (int) (textSize * 1.5f);
        currentLayout = null;
        // Example: font size 16 at zoom 1.5 on a 720 by 1280 view gives text size 24, line height
        // 36, marginX 36, marginTop 18 and footer 36, so the engine gets a 648 by 1226 text area.
        engine.setParams(width - marginX * 2, height - marginTop - footerHeight, textSize, lineHeight);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The old bitmap is recycled before one of the new size replaces it; with a zero or
        // negative size none is made and refresh draws nothing.
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        if (width > 0 && height > 0) {
            pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Margins depend on the width, so the engine's text area is recomputed.
        reset();
    }

    public void setZoom(float zoom) {
        // A zero or negative zoom is ignored and the previous one kept.
        if (zoom > 0) {
            this.zoom = zoom;
            reset();
        }
    }

    public void setBackground(Bitmap background, int color, int reverseColor) {
        this.background = background;
        this.backgroundColor = color;
        this.reverseColor = reverseColor;
    }

    public void setFontColor(int color) {
        paint.setColor(color);
        infoPaint.setColor(color);
    }

    public void setFocusColor(int color) {
        focusPaint.setColor(color);
    }

    public int getReverseColor() {
        return reverseColor;
    }

    public Bitmap getBitmap() {
        return pageBitmap;
    }

    public void setHighlight(ReadCursor highlight) {
        highlightStart = highlight.getStart();
        highlightEnd = highlight.getEnd();
        // The current page is redrawn at once so the new highlight shows.
        refresh();
    }

    public void clearCache() {
        currentLayout = null;
    }

    /** Draws the current page into the page bitmap. */
    public void refresh() {
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            drawPage(0, new Canvas(pageBitmap));
        }
    }

    /** Draws page 0, 1 or 2; false when that page has no text. */
    public boolean drawPage(int index, Canvas canvas) {
        String text = engine.getTextAt(index);
        // The background is painted before the null check, so a page without text is still
        // cleared.
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        } else {
            canvas.drawColor(backgroundColor);
        }
        if (text == null) {
            return false;
        }
        StaticLayout layout = makeLayout(text);
        // Only page 0 is cached for hit testing and gets the highlight, which is drawn under the
        // text.
        if (index == 0) {
            currentLayout = layout;
            drawHighlight(canvas, layout);
        }
        for (int line = 0; line < layout.getLineCount(); line++) {
            int baseline = marginTop + line * lineHeight + (int) -paint.ascent();
            int start = layout.getLineStart(line);
            canvas.drawText(text, start, visibleEnd(text, start, layout.getLineEnd(line)),
                    marginX + layout.getLineLeft(line), baseline, paint);
        }
        // The percent is right-aligned to the margin and drawn a third of the footer above the
        // bottom.
        String percent = String.format("%.1f%%", engine.getPercentAt(index));
        canvas.drawText(percent, width - marginX - infoPaint.measureText(percent),
                height - footerHeight / 3, infoPaint);
        return true;
    }

    /** The character index at a point of the current page, or -1 outside the text. */
    public int charAt(float x, float y) {
        // The cached layout is rebuilt from the current page text after clearCache or reset.
        if (currentLayout == null) {
            String text = engine.getTextAt(0);
            if (text == null) {
                return -1;
            }
            currentLayout = makeLayout(text);
        }
        int line = (int) ((y - marginTop) / lineHeight);
        if (y < marginTop || line >= currentLayout.getLineCount()) {
            return -1;
        }
        return currentLayout.getOffsetForHorizontal(line, x - marginX);
    }

    /** A tap on the text selects the sentence under it; a tap elsewhere is not taken. */
    public boolean handleClick(float x, float y) {
        int pos = charAt(x, y);
        // selectAt is asked only for a hit inside the text.
        return pos >= 0 && engine.selectAt(pos);
    }

    public void recycle() {
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        currentLayout = null;
    }

    private StaticLayout makeLayout(String text) {
        // Math.max keeps the layout width positive when the margins take the whole view.
        return new StaticLayout(text, paint, Math.max(1, width - marginX * 2),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    // line breaks are not drawn
    private int visibleEnd(String text, int start, int end) {
        end = Math.min(end, text.length());
        // A line such as "abc\r\n" is drawn as "abc".
        while (end > start && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return end;
    }

    private void drawHighlight(Canvas canvas, StaticLayout layout) {
        // Handles are emptied first, so they stay empty when the range is invalid or runs past
        // this page's text.
        startHandle.setEmpty();
        endHandle.setEmpty();
        int length = layout.getText().length();
        if (highlightStart < 0 || highlightEnd <= highlightStart || highlightEnd > length) {
            return;
        }
        int firstLine = layout.getLineForOffset(highlightStart);
        int lastLine = layout.getLineForOffset(highlightEnd);
        for (int line = firstLine; line <= lastLine; line++) {
            float left = line == firstLine ? layout.getPrimaryHorizontal(highlightStart) : layout.getLineLeft(line);
            // The first line's rectangle starts at the start character and the last ends at the
            // end character; lines between are filled from their left to right edge.
            float right = line == lastLine ? layout.getPrimaryHorizontal(highlightEnd) : layout.getLineRight(line);
            int top = marginTop + line * lineHeight;
            canvas.drawRect(marginX + left, top, marginX + right, top + lineHeight, focusPaint);
        }
        int size = lineHeight;
        int startX = marginX + (int) layout.getPrimaryHorizontal(highlightStart);
        int startTop = marginTop + firstLine * lineHeight + lineHeight;
        // Each handle is a square of side lineHeight centred on its character's x, just below the
        // line holding that character.
        startHandle.set(startX - size / 2, startTop, startX + size / 2, startTop + size);
        int endX = marginX + (int) layout.getPrimaryHorizontal(highlightEnd);
        int endTop = marginTop + lastLine * lineHeight + lineHeight;
        endHandle.set(endX - size / 2, endTop, endX + size / 2, endTop + size);
        // The handle rectangles are set in every case but drawn only in select mode.
        if (engine.inSelectMode()) {
            drawHandle(canvas, DrawableIds.lformat_cursor_from, startHandle);
            drawHandle(canvas, DrawableIds.lformat_cursor_to, endHandle);
        }
    }

    private void drawHandle(Canvas canvas, int drawableId, Rect bounds) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }
}
