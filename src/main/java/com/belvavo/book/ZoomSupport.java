/*
 * Draws a source bitmap into an off-screen bitmap the size of the view, with optional zoom and
 * pan. setSize allocates the destination and its canvas, setSource supplies the image, and each
 * change ends in redraw. Scale stays between baseScale, the fit scale, and three times that value.
 * move pans from savedMatrix, so saveMatrix must be called when a gesture starts. toggleFit
 * switches between the fit layout and the fill-width layout.
 */
package com.belvavo.book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.ixleria.tools.ui.ImgTools;

public class ZoomSupport {
	private boolean debug = false;
	private Bitmap dstBitmap = null;
	/**
	 * Reused by every move. After a move, currentMatrix points at it, so the next move also
	 * rewrites the current matrix.
	 */
	private Matrix moveMatrix = new Matrix();
	/**
	 * Matrix at the start of a gesture. Move offsets apply to it, so they are totals since
	 * saveMatrix.
	 */
	private Matrix savedMatrix = new Matrix();
	private float[] savedValues = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Scale that fits the whole source in the view; 0 without a source.
	 */
	private float baseScale = 0;
	private Matrix currentMatrix = null;

	private boolean zoomEnabled = false;
	private Canvas canvas = null;
	private Bitmap srcBitmap = null;
	private Paint paint = null;
	private int bgColor = Color.WHITE;
	/**
	 * Set by toggleFit. It makes fitScale fill the view width when that scale is larger than the
	 * fit scale.
	 */
	private boolean fillWidth = false;

	public ZoomSupport() {
		super();
		// At size 0 this allocates nothing, so redraw never needs paint here.
		resetBitmap();
		paint = new Paint();
	}

	/**
	 * Compares all nine values exactly; a null argument gives false.
	 */
	private boolean matricesEqual(Matrix a, Matrix b) {
		boolean equal = false;
		if ((a != null) && (b != null)) {
			float[] aValues = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, };
			float[] bValues = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, };
			a.getValues(aValues);
			b.getValues(bValues);
			equal = true;
			for (int i = 0; i < aValues.length; i++)
				if (aValues[i] != bValues[i]) {
					equal = false;
					break;
				}
		}
		return equal;
	}

	private void doScale(float scale) {
		if (zoomEnabled) {
			if (debug)
				Log.i("ZoomSupport", "now scale " + scale);
			if (srcBitmap != null) {
				float[] values = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				Matrix matrix = new Matrix();
				matrix.set(currentMatrix);
				matrix.getValues(values);
				// Keeps the resulting x scale within baseScale..3*baseScale. For example, with
				// base 0.5 and current 1.4, a 1.25 step would give 1.75, so scale becomes 1.5/1.4.
				// A zero x scale skips clamping to avoid dividing by zero.
				if ((values[0] * scale < baseScale) && (values[0] != 0))
					scale = baseScale / values[0];
				if ((values[0] * scale > 3 * baseScale) && (values[0] != 0))
					scale = (3 * baseScale) / values[0];
				// Scales about the view centre.
				matrix.postScale(scale, scale, viewWidth / 2,
						viewHeight / 2);

				ImgTools.adjustMatrix(srcBitmap, matrix, 0, 0, viewWidth,
						viewHeight);
				currentMatrix = matrix;
				if (debug)
					Log.i("ZoomSupport", "doScale " + scale);
				// Once zoomed back down to fit, the matrix snaps to fitScale's layout and any pan
				// is dropped.
				if (isAtBaseScale())
					fitScale(false);
				redraw();
			}
		}
	}

	/**
	 * Recomputes baseScale and the fit matrix; redraw asks for a redraw. Without a source, the scale
	 * resets to 0 and the matrix to null.
	 */
	private void fitScale(boolean redraw) {
		if (zoomEnabled) {
			if (srcBitmap != null) {
				baseScale = ImgTools.computeScale(srcBitmap, viewWidth,
						viewHeight, false);
				if (debug)
					Log.i("ZoomSupport", "scale " + baseScale);
				// The width-filling scale is used only when it is larger than fit, and the image
				// is then centred horizontally. For example, a 400-wide source at scale 2 in a
				// 600-wide view shifts by -(800-600)/2 = -100.
				if (fillWidth) {
					float scale = ImgTools.computeScale(srcBitmap, viewWidth,
							viewHeight, true);
					if (scale > baseScale) {
						currentMatrix = new Matrix();
						currentMatrix.postScale(scale, scale);

						float shiftX = -(scale * srcBitmap.getWidth() - viewWidth)
								/ 2F;
						currentMatrix.postTranslate(shiftX, 0);
					} else {
						currentMatrix = ImgTools.createScaleMatrix(baseScale,
								srcBitmap, viewWidth, viewHeight);
					}
				} else {
					currentMatrix = ImgTools.createScaleMatrix(baseScale,
							srcBitmap, viewWidth, viewHeight);
				}

				if (redraw)
					redraw();

			} else {
				baseScale = 0;
				currentMatrix = null;
			}
		}
	}

	/**
	 * Frees the old destination. Only with a positive size does it allocate a view-sized ARGB_8888
	 * bitmap, fill it with the configured background and lay the image out again. At zero size
	 * there is no canvas, so redraw does nothing.
	 */
	private void resetBitmap() {
		if (debug)
			Log.i("ZoomSupport", "now resetBitmap " + viewWidth + ", "
					+ viewHeight);
		clear();
		if (viewWidth > 0 && viewHeight > 0) {
			dstBitmap = Bitmap
					.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

			if (debug)
				Log.i("ZoomSupport", "now new Bmp " + dstBitmap.getWidth()
						+ ", " + dstBitmap.getHeight());
			canvas = new Canvas(dstBitmap);
			canvas.drawColor(ReaderApplication.getInstance().getFormatConfig()
					.getBackgroundColor());
			fitScale(false);
			redraw();
		}
	}

	private void redraw() {
		if (debug)
			Log.i("ZoomSupport", "mSrcBmp " + srcBitmap + ",  mCanvas "
					+ canvas);
		// With no source, the configured background is filled. With zoom, bgColor is filled and
		// the source is drawn through currentMatrix. Otherwise the source is drawn unscaled at
		// 0,0, unless it has been recycled.
		if (canvas != null) {
			if (srcBitmap == null) {
				canvas.drawColor(ReaderApplication.getInstance()
						.getFormatConfig().getBackgroundColor());
			} else if (zoomEnabled) {
				canvas.drawColor(this.bgColor);
				if (srcBitmap != null && currentMatrix != null)
					canvas.drawBitmap(srcBitmap, currentMatrix, paint);
				if (debug)
					Log.i("ZoomSupport",
							"???????????????????????????? now redraw src to dst 1");
			} else {
				if (debug)
					Log.i("ZoomSupport", "now redraw, not support zoom srcBmp "
							+ srcBitmap);
				if (srcBitmap.isRecycled()) {
					if (debug)
						Log.i("ZoomSupport", "now mSrcBmp isRecycled");
				} else {
					canvas.drawBitmap(srcBitmap, 0, 0, paint);
				}

				if (debug)
					Log.i("ZoomSupport",
							"???????????????????????????? now redraw src to dst 2");
			}
		}
	}

	/**
	 * True when there is no matrix, or when its x scale is at most 0.001 above baseScale. For
	 * example, 0.5005 against a base of 0.5 still counts as fit.
	 */
	private boolean isAtBaseScale() {
		boolean atBase = true;
		float[] values = new float[9];
		if (currentMatrix != null) {
			currentMatrix.getValues(values);
			if (debug)
				Log.d("ZoomSupport", "scale x is " + values[0] + ", base is "
						+ baseScale);
			if (values[0] > baseScale + 0.001)
				atBase = false;
		}
		return atBase;

	}

	public Bitmap getBitmap() {
		return this.dstBitmap;
	}

	/**
	 * Only the direction matters: a scale above 1 steps up by 1.25, and anything else, 1 included,
	 * steps down by 0.8.
	 */
	public void zoom(float scale) {
		if (zoomEnabled) {
			if (scale > 1)
				doScale(1.25F);
			else
				doScale(0.80F);
		}
	}

	/**
	 * The destination is reallocated, so callers must fetch the new bitmap from getBitmap.
	 */
	public void setSize(int w, int h) {
		this.viewWidth = w;
		this.viewHeight = h;
		resetBitmap();
	}

	public void setSource(Bitmap bitmap, int color) {
		this.srcBitmap = bitmap;
		this.bgColor = color;
		if (zoomEnabled)
			fitScale(true);
		else
			redraw();
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
		resetBitmap();
	}

	/**
	 * Returns true when the pan changed the matrix. A zero offset also returns true and resets
	 * currentMatrix to the saved matrix. Returns false when the adjusted matrix equals the saved
	 * one despite a nonzero offset.
	 */
	public boolean move(float offsetX, float offsetY) {
		boolean result = false;
		if (!zoomEnabled)
			result = false;
		else {
			savedMatrix.getValues(savedValues);
			moveMatrix.set(savedMatrix);
			if (debug)
				Log.i("ZoomSupport", "now doMove");
			ImgTools.adjustMatrix(srcBitmap, moveMatrix, offsetX, offsetY,
					viewWidth, viewHeight);
			boolean changed = (offsetX == 0 && offsetY == 0)
					|| !matricesEqual(moveMatrix, savedMatrix);
			if (changed) {
				currentMatrix = moveMatrix;
				redraw();
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * The destination is recycled, so bitmaps taken earlier from getBitmap become unusable.
	 */
	public void clear() {
		if (debug)
			Log.i("ZoomSupport", "now clear zoomsupport dst");
		if (dstBitmap != null && !dstBitmap.isRecycled())
			dstBitmap.recycle();
		canvas = null;
		dstBitmap = null;
		System.gc();
	}

	public boolean isZoomable() {
		return !(!zoomEnabled || srcBitmap == null || isAtBaseScale());
	}

	/**
	 * Must come before a gesture's move calls.
	 */
	public void saveMatrix() {
		if (zoomEnabled)
			savedMatrix.set(currentMatrix);
	}

	/**
	 * When zoomed in, this returns to plain fit. At fit, it switches to fill-width. For example,
	 * starting from fit, the first call fills the width; the next call, now zoomed in, goes back
	 * to fit.
	 */
	public void toggleFit() {
		if (isZoomable())
			fillWidth = false;
		else
			fillWidth = true;
		fitScale(true);
	}
}
