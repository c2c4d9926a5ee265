/*
 * Implements the book handler for plain text files. A paginator turns the file into position
 * ranges and a renderer draws them; this class keeps the current, previous and next page ranges, a
 * selection in file positions, and a highlight in character offsets within the current page text.
 * Listeners registered in init link these: a page change recomputes the neighbours and redraws, a
 * selection change recomputes the highlight, and a highlight change goes to the renderer and
 * triggers a repaint. init must run before any method that touches pager or renderer, and open
 * loads the text after that.
 */
package com.ixleria.format.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ixleria.format.BookHandler;
import com.ixleria.format.ChapterList;
import com.ixleria.format.ColorIds;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;

public class TxtEngine extends BookHandler {

    private boolean debugEnabled = false;

    // 当前视窗指针
    ReadCursor pageRange = new ReadCursor();
    // 前一个视窗指针
    ReadCursor prevRange = new ReadCursor();
    // 后一个视窗指针
    ReadCursor nextRange = new ReadCursor();
    // 当前被选中范围指针
    private ReadCursor selection = new ReadCursor(-1, -1);
    // 当前高亮显示的范围，不能越过视窗范围
    ReadCursor highlight = new ReadCursor();

    /**
     * Both stay null until init creates them; most methods dereference them without a check.
     */
    TextPaginator pager = null;
    PageRenderer renderer = null;

    // 选择模式
    private boolean selectMode = false;
    // 0 无拖动，1 拖动起始手柄，2 拖动结束手柄
    private int touchState = 0;
    /**
     * Starts at -1 so that the first move event always passes the 300 ms throttle in onTouchEvent.
     */
    private long lastMoveTime = -1;

    public TxtEngine(Context context, FormatSettings params, ReaderCallback callback) {
        super(context, params, callback);
        mSupportList = new String[] { "txt" };
    }

    /**
     * Turns the selection's file positions into character offsets within the current page text.
     * The selection is first clamped to the page window, then the lengths of the page text before
     * the start and up to the end give the offsets. For example, if the page starts at position
     * 1000, the selection is 1006 to 1012 and each character takes 3 positions, the prefix has 2
     * characters and the text up to the end has 4, so the highlight becomes (2, 4).
     */
    private void updateHighlight() {
        int startPos = selection.getStart();
        int endPos = selection.getEnd();
        if (startPos < pageRange.getStart()) {
            startPos = pageRange.getStart();
        }

        if (endPos > pageRange.getEnd() - 1) {
            endPos = pageRange.getEnd() - 1;
        }

        // Catches an unset selection (start -1), a selection lying wholly outside the page after
        // clamping, and an empty selection; all three clear the highlight.
        if (startPos >= 0 && startPos < endPos) {
            ReadCursor tmpCursor = new ReadCursor(pageRange.getStart(), startPos);
            String prefixText = pager.getPageText(tmpCursor);
            tmpCursor.setRange(startPos, endPos);
            String selectedText = pager.getPageText(tmpCursor);
            tmpCursor.setRange(pageRange.getStart(), endPos);
            String highlightText = pager.getPageText(tmpCursor);
            if (selectedText != null) {
                // A null prefix occurs when the selection begins at the page start, so the
                // highlight starts at offset 0.
                if (prefixText == null) {
                    highlight.setRange(0, selectedText.length());
                } else {
                    highlight.setRange(prefixText.length(), highlightText.length());
                }
            } else {
                highlight.clear();
            }
        } else {
            highlight.clear();
        }
    }

    /**
     * Moves one end of the highlight to the character under the touch; touchState picks the start
     * (1) or the end (2) handle. If a handle is dragged past the other one, the ends swap so that
     * start stays at or before end: dragging the start handle to 30 while the end is at 20 gives
     * (20, 30). A position of 0 or below is ignored. Only the highlight changes here, not the
     * selection.
     */
    private void dragHandle(float x, float y) {
        if (touchState == 1) {
            int pos = renderer.charAt(x, y);
            if (pos > 0 && pos != highlight.getStart()) {
                if (pos > highlight.getEnd()) {
                    highlight.setStart(highlight.getEnd());
                    highlight.setEnd(pos);
                } else {
                    highlight.setStart(pos);
                }
            }
        } else if (touchState == 2) {
            int pos = renderer.charAt(x, y);
            if (pos > 0 && pos != highlight.getEnd()) {
                if (pos < highlight.getStart()) {
                    highlight.setEnd(highlight.getStart());
                    highlight.setStart(pos);
                } else {
                    highlight.setEnd(pos);
                }
            }
        }
    }

    /**
     * Accepts touches on the handle or in a larger box around it that reaches two handle heights
     * to the left and one height up, right and down. For a 20-pixel-tall handle at
     * (100,200)-(120,220), the box is (60,180)-(140,240).
     */
    private boolean isInsideHandle(Rect rect, float x, float y) {
        boolean ret = false;
        if (rect != null) {
            if (rect.contains((int) x, (int) y)) {
                ret = true;
            } else {
                int recSize = rect.height();
                Rect biggerRec = new Rect(rect.left - recSize * 2, rect.top - recSize, rect.right + recSize, rect.bottom + recSize);
                if (biggerRec.contains((int) x, (int) y)) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Gives the file position where a search continues: the end of the current selection, so the
     * same match is not found again, or the page start when nothing is selected or the selection
     * begins before this page.
     */
    private int getSelectionStart() {
        int ret = 0;
        if (!selection.isUnset()) {
            if (selection.getStart() < pageRange.getStart()) {
                ret = pageRange.getStart();
            } else {
                ret = selection.getEnd();
            }
        } else {
            ret = pageRange.getStart();
        }

        return ret;
    }

    private void clearSelection() {
        selection.setRange(-1, -1);
    }

    private int getColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    final void refreshHighlight() {
        updateHighlight();
    }

    final void redraw() {
        if (renderer != null) {
            renderer.clearCache();
            renderer.refresh();
            if (mCallback != null) {
                mCallback.onRepaint();
            }
        }
    }

    /**
     * Index 0 is the current page, 1 the previous page and any other value the next page;
     * getPercentAt uses the same mapping.
     */
    public String getTextAt(int index) {
        if (index == 0) {
            return pager.getPageText(pageRange);
        } else if (index == 1) {
            return pager.getPageText(prevRange);
        } else {
            return pager.getPageText(nextRange);
        }
    }

    public void setParams(int nScreenWidth, int nScreenHeight, float fTextSize, int lineHeight) {
        if (debugEnabled) Log.i("TXTEngine", "setParams " + nScreenWidth + ", " + nScreenHeight + ", " + fTextSize + ", " + lineHeight);
        // A non-positive size makes the layout call a no-op, which guards against calls before the
        // view is measured.
        if (nScreenWidth <= 0 || nScreenHeight <= 0 || fTextSize <= 0 || lineHeight <= 0) {
            return;
        }

        pager.setLayout(nScreenWidth, nScreenHeight, fTextSize, lineHeight);
        // Re-paginates from the current page start, so the reading position survives a change of
        // font or screen size.
        pager.loadCurrentPage(pageRange);
    }

    /**
     * 移动选择区域
     *
     * @param forward    true: the sentence after the selection; false: the sentence at the selection's start again
     * @return boolean      是否能够移动
     */
    public boolean moveSelection(boolean forward) {
        boolean bResult = false;

        // An unset selection has start and end -1, so the search falls back to the page start.
        int iStartPos = forward ? selection.getEnd() : selection.getStart();
        if (iStartPos == -1) {
            iStartPos = pageRange.getStart();
        }

        // The selection changes only on success, in a single assign, so the highlight listener
        // never sees a half-built range.
        ReadCursor tmpCursor = new ReadCursor(selection);
        tmpCursor.setStart(iStartPos);
        if (pager.nextPage(tmpCursor)) {
            selection.assign(tmpCursor);
            // If the new sentence runs past the page, the view moves to the next page and keeps
            // the selection highlighted.
            if (selection.getEnd() > pageRange.getEnd()) {
                doNext(true);
            }
            bResult = true;
        }

        return bResult;
    }

    /**
     * nPos is a character index into the current page text. It is turned into a file position by
     * measuring the prefix in the paginator's units. The selection then goes through prevPage and
     * nextPage, and the callback's onClosed fires only when both succeed. Because substring is
     * used, an nPos greater than the page text length throws.
     */
    public boolean selectAt(int nPos) {
        boolean bResult = false;
        String strPrefix = getPageText().substring(0, nPos);
        int nByteCount = pager.byteLength(strPrefix);

        selection.setStart(pageRange.getStart() + nByteCount);
        if (pager.prevPage(selection)) {
            if (pager.nextPage(selection)) {
                bResult = true;
                if (mCallback != null) {
                    mCallback.onClosed();
                }
            }
        }
        return bResult;
    }

    public double getPercentAt(int index) {
        if (index == 0) {
            return pager.getProgress(pageRange);
        } else if (index == 1) {
            return pager.getProgress(prevRange);
        } else {
            return pager.getProgress(nextRange);
        }
    }

    @Override
    public ChapterList calcChapter() {
        return ChapterLoader.load(getBookPath());
    }
    
    /**
     * Works on a copy, so probing never changes the real selection or fires its listener; with no
     * selection, the probe starts at the page start.
     */
    @Override
    public boolean canBackward() {
        boolean hasPrevious = false;
        ReadCursor memCursor = new ReadCursor(selection);
        if (memCursor.isUnset()) {
            memCursor.setStart(pageRange.getStart());
        }
        //比较页边界
        if (pager.prevPage(memCursor)) {
            hasPrevious = true;
        }
        return hasPrevious;
    }

    @Override
    public boolean canForward() {
        boolean hasNext = false;
        // The probe starts at the end of the selection, or at the page start when nothing is
        // selected, so it looks for the range that follows.
        ReadCursor nextCursor = new ReadCursor(selection);
        if (nextCursor.isUnset()) {
            nextCursor.setEnd(pageRange.getStart());
        }
        nextCursor.setStart(nextCursor.getEnd());
        if (pager.nextPage(nextCursor)) {
            hasNext = true;
        }
        return hasNext;
    }

    @Override
    public boolean canNext() {
        return !nextRange.isUnset();
    }

    @Override
    public boolean canPrev() {
        return !prevRange.isUnset();
    }

    @Override
    public void cancelChapter() {
        ChapterLoader.cancel();
    }

    @Override
    public void cancelFind() {
        TextSearcher.cancel();
    }

    /**
     * Once the renderer is null, redraw and HighlightListener skip their work, so late calls do
     * not reach a recycled renderer.
     */
    @Override
    public void destroy() {
        if (renderer != null) {
            renderer.recycle();
            renderer = null;
            System.gc();
        }
        pageRange.clear();
        prevRange.clear();
        nextRange.clear();
        selection.clear();
        highlight.clear();
    }

    /**
     * Unlike canBackward, this moves the real selection. When the new selection ends at or before
     * the page start, the previous page is shown with the selection kept.
     */
    @Override
    public void doBackward() {
        if (selection.isUnset()) {
            selection.setStart(pageRange.getStart());
        }
        if (pager.prevPage(selection)) {
            if (selection.getEnd() <= pageRange.getStart()) {
                doPrev(true);
            }
        }
    }

    @Override
    public boolean doClick(float fX, float fY) {
        //拦截点击事件
        return renderer.handleClick(fX, fY);
    }

    /**
     * 全文检索（不限范围）
     *
     * @param strText 查找内容
     * @param forward true 从当前选择处向后查找 false 从文件开头查找
     * @return 查找到的字符起始位置
     */
    @Override
    public int doFind(String strText, boolean fromPosition) {
        // -2 is the "not found" result; a null query returns it without searching.
        if (strText == null) {
            return -2;
        }

        int iPos = -2;
        int nStartPos = 0;

        if (fromPosition) {
            nStartPos = this.getSelectionStart();
        }

        iPos = TextSearcher.find(getBookPath(), strText, nStartPos);
        if (iPos >= 0) {
            // The page jumps only when the match is outside the current page, so a match already
            // visible does not reflow the view.
            if (iPos < pageRange.getStart() || iPos >= pageRange.getEnd()) {
                pageRange.setStart(iPos);
                pager.loadCurrentPage(pageRange);
            }
            // The query's length is measured in file-position units, so the selection covers
            // exactly the matched text.
            selection.setRange(iPos, iPos + pager.byteLength(strText));
            if (mCallback != null) {
                mCallback.onClosed();
            }
        }

        return iPos;
    }

    @Override
    public void doForward() {
        // With no selection, the end is set to the page start, so the next sentence is looked up
        // from the top of the page.
        if (selection.isUnset()) {
            selection.setEnd(pageRange.getStart());
        }
        selection.setStart(selection.getEnd());
        pager.nextPage(selection);
    }

    @Override
    public void doNext(boolean memSelection) {
        // The neighbour computed by PagePosListener becomes current. The page is replaced before
        // the highlight is recomputed, so that the highlight is clamped to the new page.
        pageRange.assign(nextRange);
        if (!memSelection) {
            clearSelection();
        } else {
            refreshHighlight();
        }
    }

    @Override
    public void doPrev(boolean memSelection) {
        pageRange.assign(prevRange);
        if (!memSelection) {
            clearSelection();
        } else {
            refreshHighlight();
        }
    }

    @Override
    public void doZoom(float fZoom) {
        renderer.setZoom(fZoom);
        redraw();
    }

    @Override
    public void draw() {
        redraw();
    }

    @Override
    public boolean drawPageBitmap(int direction, Canvas canvas) {
        return renderer.drawPage(direction, canvas);
    }

    @Override
    public ChapterList getChapter() {
        return null;
    }

    @Override
    public Bitmap getCurrentBitmap() {
        return renderer.getBitmap();
    }

    /**
     * Places a dialog of height itemHeight below the end handle if it fits, else above the start
     * handle, else centred. For example, with nHeight 800, itemHeight 200, spacing 10, end handle
     * bottom 650 and start handle top 300: 860 is not below 800, but 90 is above 0, so the result
     * is 300 - 10 - 200 = 90.
     */
    @Override
    public int getDialogPosition(int nHeight, int itemHeight, int nSpacing) {
        int nPosition = 0;

        if (renderer.endHandle.bottom + itemHeight + nSpacing < nHeight) {
            nPosition = renderer.endHandle.bottom + nSpacing;
        } else if (renderer.startHandle.top - itemHeight - nSpacing > 0) {
            nPosition = renderer.startHandle.top - nSpacing - itemHeight;
        } else {
            nPosition = (nHeight - itemHeight) / 2;
        }
        return nPosition;
    }

    @Override
    public Bitmap getIcon(String strCoverPath) {
        // The icon is built once and reused from mIconBmp on later calls.
        if (mIconBmp != null) {
            return mIconBmp;
        }

        Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), DrawableIds.lformat_book_txt);
        mIconBmp = FormatFiles.createIcon(mContext, logo, -1, DrawableIds.lformat_icon_shadow);
        return mIconBmp;
    }

    @Override
    public String getPageText() {
        return getTextAt(0);
    }

    @Override
    public int getPages() {
        // -1 means there is no page count; position is reported as a percentage or a file position
        // instead.
        return -1;
    }

    @Override
    public double getPercent() {
        return pager.getProgress(pageRange);
    }

    @Override
    public int getPos() {
        return pageRange.getStart();
    }

    @Override
    public int getReverseColor() {
        return renderer.getReverseColor();
    }

    @Override
    public String getSelectedString() {
        String content = getPageText();
        // The highlight holds character offsets into the current page text, so it can index that
        // string directly.
        return content.substring(highlight.getStart(), highlight.getEnd());
    }

    @Override
    public String getSentence(boolean forward) {
        boolean ret = moveSelection(forward);
        String strSentence = null;
        if (ret) {
            strSentence = pager.getPageText(selection);
            if (strSentence != null) {
                strSentence = strSentence.trim();
                // Sentences that are blank, or only a U+FEFF byte order mark, are skipped by
                // moving forward again. The recursion ends when moveSelection fails, and the
                // result is then null.
                if (strSentence.length() == 0 ||
                        (strSentence.length() == 1 && strSentence.charAt(0) == 0xfeff)) {
                    strSentence = getSentence(true);
                }
            }
        }

        return strSentence;
    }

    @Override
    public boolean inSelectMode() {
        return selectMode;
    }

    @Override
    public void init(int nWidth, int nHeight) {
        super.init(nWidth, nHeight);
        // The renderer is built with the widget size fields, which super.init sets first.
        // Listeners are attached only here, so cursor changes made before init reach no listener.
        pager = new TextPaginator(mContext);
        renderer = new PageRenderer(mContext, mParams, this, mWidgetWidth, mWidgetHeight);

        //注册监听
        //页面位置改变监听
        pageRange.addListener(new PagePosListener(this));
        //选择范围改变监听
        selection.addListener(new RefreshListener(this));
        //高亮字段改变监听
        highlight.addListener(new HighlightListener(this));
    }

    @Override
    public boolean isSupport(int type) {
        boolean ret = true;
        // Feature codes 0 to 14 are supported except 11; any other code is also unsupported.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
                break;
            case 11:
            default:
                ret = false;
                break;
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bHandled = false;
        if (inSelectMode()) {
            // In select mode every touch is consumed. Other modes return false, so the caller can
            // handle the event.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    long now = System.currentTimeMillis();
                    long timeSpan = now - lastMoveTime;
                    // Moves are throttled to one drag update every 300 ms. The ACTION_UP branch
                    // always applies the final position, so a throttled last move is not lost.
                    if (timeSpan > 300) {
                        dragHandle(event.getX(), event.getY());
                        lastMoveTime = now;
                        if (debugEnabled) Log.i("TXTEngine", "do move");
                    } else {
                        if (debugEnabled) Log.i("TXTEngine", "discard move");
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (isInsideHandle(renderer.startHandle, event.getX(), event.getY())) {
                        touchState = 1;
                    } else if (isInsideHandle(renderer.endHandle, event.getX(), event.getY())) {
                        touchState = 2;
                    } else {
                        // A touch away from both handles leaves select mode and drops the
                        // selection.
                        touchState = 0;
                        setSelectMode(false);
                        clearSelection();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    dragHandle(event.getX(), event.getY());
                    break;
            }
            bHandled = true;
        }

        return bHandled;
    }

    @Override
    public boolean open(String path) {
        boolean bRet = super.open(path);

        // Colors (7) are applied before renderer reset (6). A missing or empty file has no text
        // and fails the open.
        resetSetting(7);
        resetSetting(6);
        pager.open(path, mParams.getCharset(0));

        // Success needs both the base open and a non-empty text.
        return bRet && pager.getTextLength() > 0;
    }

    @Override
    public void resetLayout(int width, int height) {
        super.resetLayout(width, height);
        renderer.setSize(width, height);
        redraw();
    }

    @Override
    public void resetSetting(int nOption) {
        // Option 6 resets the renderer, option 7 applies the colour scheme for background index 0
        // to 3, and option 0 reopens the book from its start. Any other background index leaves
        // the colours unchanged.
        if (nOption == 6) {
            renderer.reset();
        } else if (nOption == 7) {
            int background = mParams.getBackground();
            if (background == 0) {
                renderer.setBackground(null, getColor(ColorIds.lformat_bg_0), getColor(ColorIds.lformat_bg_0));
                renderer.setFontColor(getColor(ColorIds.lformat_font_black));
                renderer.setFocusColor(getColor(ColorIds.lformat_focus_other));
            } else if (background == 1) {
                renderer.setBackground(null, getColor(ColorIds.lformat_bg_1), getColor(ColorIds.lformat_bg_1));
                renderer.setFontColor(getColor(ColorIds.lformat_font_black));
                renderer.setFocusColor(getColor(ColorIds.lformat_focus_other));
            } else if (background == 2) {
                renderer.setBackground(null, getColor(ColorIds.lformat_bg_2), getColor(ColorIds.lformat_bg_2));
                renderer.setFontColor(getColor(ColorIds.lformat_font_black));
                renderer.setFocusColor(getColor(ColorIds.lformat_focus_white));
            } else if (background == 3) {
                // Only background 3 passes a third colour that differs from the second, and it
                // pairs that with white text.
                renderer.setBackground(null, getColor(ColorIds.lformat_bg_3), getColor(ColorIds.lformat_bg_reverse_3));
                renderer.setFontColor(getColor(ColorIds.lformat_font_white));
                renderer.setFocusColor(getColor(ColorIds.lformat_focus_black));
            }
        } else if (nOption == 0) {
            this.open(getBookPath());
            setPercent(0);
        }
    }

    @Override
    public boolean setPercent(double nPercent) {
        boolean bRet = false;
        // Percentages outside 0 to 100 are rejected and leave the page and the selection
        // untouched.
        if (nPercent >= 0.0 && nPercent <= 100.0) {
            // The range is cleared so the seek starts from a fresh cursor instead of the old page
            // bounds.
            pageRange.clear();
            pager.seekToPercent(nPercent, pageRange);
            clearSelection();
            bRet = true;
        }

        return bRet;
    }

    @Override
    public boolean setPos(int nPos) {
        int iStartPos = 0;
        // -1, or a position at or past the text length, falls back to the start of the file: with
        // 4000 units of text, setPos(5000) opens the first page.
        if (nPos != -1) {
            if (nPos < pager.getTextLength()) {
                iStartPos = nPos;
            }
        }
        // The page is loaded into a copy and then assigned once, so pageRange goes straight from
        // the old page to the fully loaded one.
        ReadCursor tmpCursor = new ReadCursor(pageRange);
        tmpCursor.clear();
        tmpCursor.setStart(iStartPos);
        pager.loadCurrentPage(tmpCursor);
        pageRange.assign(tmpCursor);
        this.clearSelection();

        return true;
    }

    @Override
    public void setSelectMode(boolean bSelectMode) {
        if (bSelectMode != selectMode) {
            selectMode = bSelectMode;
        }
    }
}
