package com.belvavo.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Scroller;

/**
 * Page-turn engine of BookView. The two pages of a turn are drawn into the front canvas (the page
 * shown) and the back canvas (the page turned to); swapPage makes them the pages of the turn. A
 * drag that starts in the left half turns back (isTurningBack is then true), one in the right half
 * turns forward. While dragging, the page slides with the finger; when the drag ends it slides on
 * to the end (page turned) or back to where it was.
 */
public class PageController {
	private static final int ANIMATION_MS = 300;

	private InvalidateCallback listener = null;
	private final Scroller scroller;
	private final Paint paint = new Paint();
	private int width = 0;
	private int height = 0;
	private Bitmap frontDraw = null;
	private Bitmap backDraw = null;
	private Bitmap frontPage = null;
	private Bitmap backPage = null;
	private Canvas frontCanvas = null;
	private Canvas backCanvas = null;
	private int background = Color.WHITE;

	private boolean turning = false;
	private boolean animating = false;
	/**
	 * Chosen once in startDrag and kept for the whole turn, including the slide after the drag.
	 */
	private boolean toPrevious = false;
	private float startX = 0;
	private float currentX = 0;

	public PageController(Context context) {
		scroller = new Scroller(context);
	}

	public void setListener(InvalidateCallback listener) {
		this.listener = listener;
	}

	/**
	 * True when a drag from (downX, downY) to (x, y) went far enough in the turn's direction: a
	 * quarter of the width on phones, an eighth on tablets.
	 */
	public boolean isInTurnArea(float downX, float downY, float x, float y, boolean tablet) {
		float distance = toPrevious ? x - downX : downX - x;
		// On an 800-pixel-wide phone, a drag must pass 200 pixels, and on a tablet 100.
		return distance > width / (tablet ? 8f : 4f);
	}

	public void startDrag(float x, float y) {
		scroller.forceFinished(true);
		animating = false;
		// Also stops a running slide. Touches left of the middle turn back, and the middle itself
		// turns forward.
		toPrevious = x < width / 2f;
		startX = x;
		currentX = x;
	}

	/**
	 * True when the drag begun by startDrag turns back to the previous page.
	 */
	public boolean isTurningBack() {
		return toPrevious;
	}

	public void cancelTurn() {
		scroller.forceFinished(true);
		animating = false;
		turning = false;
		invalidate();
	}

	public void moveTo(float x, float y) {
		currentX = x;
		invalidate();
	}

	/**
	 * Ends a drag. false: the page was turned, so it slides on to the end; true: the drag is
	 * given up and the page slides back.
	 */
	public void setDragEnabled(boolean enabled) {
		// Without swapPage there is no turn, so nothing slides.
		if (!turning) {
			return;
		}
		int offset = getOffset();
		int target = enabled ? 0 : width;
		// For example, offset 300 on a width of 800 ends at 800 when the page turns (500 more
		// pixels) or at 0 when it slides back, always in 300 ms.
		scroller.startScroll(offset, 0, target - offset, 0, ANIMATION_MS);
		animating = true;
		invalidate();
	}

	public void onTouchDown() {
		if (animating) {
			scroller.abortAnimation();
			animating = false;
			turning = false;
			invalidate();
		}
	}

	public Canvas getFrontCanvas() {
		// Can return null while the size is still 0, because no bitmaps exist yet.
		ensurePages();
		return frontCanvas;
	}

	public Canvas getBackCanvas() {
		ensurePages();
		return backCanvas;
	}

	/**
	 * Makes the pages just drawn the pages of the turn that starts now.
	 */
	public void swapPage() {
		ensurePages();
		Bitmap page = frontPage;
		frontPage = frontDraw;
		// The old page bitmaps become the next draw targets, so no memory is allocated per turn.
		// Callers must fetch the canvases again, because new ones wrap the swapped bitmaps.
		frontDraw = page;
		page = backPage;
		backPage = backDraw;
		backDraw = page;
		frontCanvas = new Canvas(frontDraw);
		backCanvas = new Canvas(backDraw);
		turning = true;
	}

	public void setBackground(int color) {
		background = color;
	}

	public void draw(Canvas canvas) {
		if (!turning || frontPage == null) {
			return;
		}
		int offset = getOffset();
		if (toPrevious) {
			// the previous page comes in from the left over the page shown
			canvas.drawBitmap(frontPage, 0, 0, paint);
			// An offset of 0 keeps the previous page wholly off screen, and width covers the page
			// shown.
			canvas.drawBitmap(backPage, offset - width, 0, paint);
		} else {
			// the page shown goes out to the left and uncovers the next one
			canvas.drawBitmap(backPage, 0, 0, paint);
			canvas.drawBitmap(frontPage, -offset, 0, paint);
		}
		paint.setColor(background);
		float edge = toPrevious ? offset : width - offset;
		// A 4-pixel line in the background colour marks the moving page edge.
		canvas.drawRect(edge - 2, 0, edge + 2, height, paint);
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		if (w != width || h != height) {
			// A new size drops all four bitmaps and any turn. They are rebuilt at the new size
			// when next needed.
			release();
			width = w;
			height = h;
		}
	}

	public void computeScroll() {
		if (animating) {
			// Must be called for each frame of the view. The turn ends only when the scroller
			// finishes.
			if (!scroller.computeScrollOffset()) {
				animating = false;
				turning = false;
			}
			invalidate();
		}
	}

	public void release() {
		turning = false;
		animating = false;
		scroller.forceFinished(true);
		recycle(frontDraw);
		recycle(backDraw);
		recycle(frontPage);
		recycle(backPage);
		// Nulled so that ensurePages allocates again and no recycled bitmap is drawn.
		frontDraw = backDraw = frontPage = backPage = null;
		frontCanvas = backCanvas = null;
	}

	private int getOffset() {
		if (animating) {
			return scroller.getCurrX();
		}
		float moved = toPrevious ? currentX - startX : startX - currentX;
		// Clamped to 0..width. A forward drag from 600 to 450 gives 150, and a drag the other way
		// gives 0.
		return (int) Math.max(0, Math.min(width, moved));
	}

	private void ensurePages() {
		// All four bitmaps are created and released together, so testing frontDraw covers them
		// all. At 720×1280 each takes 3,686,400 bytes, so about 14.7 MB for all four.
		if (frontDraw == null && width > 0 && height > 0) {
			frontDraw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			backDraw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			frontPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			backPage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			frontCanvas = new Canvas(frontDraw);
			backCanvas = new Canvas(backDraw);
		}
	}

	private static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	private void invalidate() {
		if (listener != null) {
			listener.onInvalidate();
		}
	}
}
