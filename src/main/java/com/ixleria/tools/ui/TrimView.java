/*
 * Image view that draws a movable, resizable crop frame over a bitmap that is scaled to fit and
 * centered. reset() computes the fit scale, the image's on-screen offset and a centered starting
 * frame. Touch events drag either one corner or the whole frame, and clampBounds pulls the frame
 * back inside the image while keeping its edges apart. The getPercent methods convert the frame
 * back into fractions of the image. All frame coordinates are view pixels, and reset() runs
 * whenever the view size or the bitmap changes.
 */
package com.ixleria.tools.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("DrawAllocation")
public class TrimView extends ImageView {
	private static boolean debug=false;
	 private Paint mFillPaint = new Paint();
	    private Paint mFramePaint = new Paint();
	    
	    private Bitmap bitmap = null;
	    
	    private PointF lastTouch = new PointF();
	    
	    /**
	     * Crop frame edges, in view pixels.
	     */
	    private int top = 0;
	    private int bottom = 0;
	    private int left = 0;
	    private int right = 0;
	    
	    // minimal distance between frame edges and from the image border
	    private static final int step = 30;
	    
	    private int viewWidth = 0;
	    private int viewHeight = 0;
	    private int bitmapWidth = 0;
	    private int bitmapHeight = 0;
	    
	    /**
	     * Ratio of displayed pixels to bitmap pixels, chosen by reset(). imageLeft and imageTop
	     * mark where the scaled image starts inside the view.
	     */
	    private double scale = 0;
	    
	    private int imageLeft = 0;
	    private int imageTop = 0;
	    private int scaledWidth = 0;
	    private int scaledHeight = 0;
	    
	    /**
	     * The current drag target from hitTest: 0 for none, 1 to 4 for a corner, 5 for the whole
	     * frame.
	     */
	    private int dragMode = 0;
	    private boolean forceSquare = false;
	    
	public TrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Translucent black shades the area outside the frame, and opaque red 3-pixel lines draw
        // the frame itself.
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(0x88000000);
        mFillPaint.setStyle(Paint.Style.FILL);

        mFramePaint.setColor(0xFFFF0000);
        mFramePaint.setStrokeWidth(3);
    }
	
	/**
	 * Picks the corner with the smallest city-block distance to the touch, provided that distance
	 * is under 50 pixels. Ties go to top-left, top-right, bottom-left, then bottom-right.
	 * Otherwise, a touch strictly inside the frame returns 5 and anything else returns 0. For
	 * example, with left and top at 100 and the other corners farther away, a touch at (120, 110)
	 * is at distance 30 and returns 1.
	 */
	private int hitTest(float x, float y) {
		if(debug)Log.i("TrimView", "x "+x+", "+y);
		// 1: top-left, 2: bottom-left, 3: top-right, 4: bottom-right, 5: whole
		float d1 = Math.abs(x - left) + Math.abs(y - top);
		float d2 = Math.abs(x - right) + Math.abs(y - top);
		float d3 = Math.abs(x - left) + Math.abs(y - bottom);
		float d4 = Math.abs(x - right) + Math.abs(y - bottom);
		if(d1<50&&d1<=d2&&d1<=d3&&d1<=d4)
			return 1;
		else if(d2<50&&d2<=d4&&d2<=d3&&d2<=d1)
			return 3;
		else if(d3<50&&d3<=d2&&d3<=d1&&d3<=d4)
			return 2;
		else if(d4<50&&d4<=d2&&d4<=d3&&d4<=d1)
			return 4;
		else if(x>left&&x<right&&y>top&&y<bottom)
			return 5;
		return 0;
	}
	/**
	 * Runs in three passes. First it keeps top and left at least step before their opposite edges,
	 * then it clips all four edges to the scaled image, then it keeps each edge at least step away
	 * from the far image border. The later passes can move an edge set by an earlier one, so their
	 * order decides which limit wins.
	 */
	private void clampBounds() {
		if(top>bottom-step)
			top = bottom-step;
		if(left>right-step)
			left = right-step;
		
		if(top<imageTop)
			top = imageTop;
		if(bottom>imageTop+scaledHeight)
			bottom = imageTop+scaledHeight;
		if(left<imageLeft)
			left = imageLeft;
		if(right>imageLeft+scaledWidth)
			right = imageLeft+scaledWidth;

		if(bottom<imageTop+step)
			bottom = imageTop+step;
		if(top>imageTop+scaledHeight-step)
			top = imageTop+scaledHeight-step;
		
		if(right<imageLeft+step)
			right = imageLeft+step;
		if(left>imageLeft+scaledWidth-step)
			left = imageLeft+scaledWidth-step;
	}
	
	/**
	 * Does nothing until both the view size and a bitmap are known. It fits the bitmap by its
	 * limiting side and centers it, then centers a square frame whose side is the shorter scaled
	 * side minus 2*step, but never less than step. For example, a 2000x1000 bitmap in a 1000x1500
	 * view gives scale 0.5 and an image of 1000x500 at (0, 500). The frame is then 440 wide, with
	 * top 530, bottom 970, left 280 and right 720.
	 */
	public void reset() {
		if(viewWidth==0||viewHeight==0||bitmap==null)
			return;
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		if(bitmapWidth/(float)bitmapHeight>viewWidth/(float)viewHeight)
			scale = viewWidth/(double)bitmapWidth;
		else
			scale = viewHeight/(double)bitmapHeight;
		scaledWidth = (int)(bitmapWidth*scale);
		scaledHeight = (int)(bitmapHeight*scale);
		if(debug)Log.i("TrimView", "reset, in trim view, scale "+scale+", img "+scaledWidth+", "+scaledHeight);
		imageLeft = (viewWidth-scaledWidth)/2;
		imageTop = (viewHeight-scaledHeight)/2;
		
		int lengthLine = scaledWidth>scaledHeight?(scaledHeight-step*2):(scaledWidth-step*2);
		
		int distance = lengthLine>=step?lengthLine:step;
		top = viewHeight/2-distance/2;
		bottom = viewHeight/2+distance/2;
		
		left = viewWidth/2-distance/2;
		right = viewWidth/2+distance/2;
		if(debug)Log.i("TrimView", "reset, x "+imageLeft+", y "+imageTop);
		if(debug)Log.i("TrimView", "after reset, top "+top+", bottom "+bottom+", left "+left+", right "+right);
		invalidate();
	}
	
	/**
	 * Replaces the bitmap with the rotated one from ImgTools and starts a new centered frame,
	 * discarding the old one.
	 */
	public void rotate(int direction) {
		bitmap = ImgTools.rotate(bitmap, direction);
		setImageBitmap(bitmap);
		reset();
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * Each getter maps one edge to a fraction of the displayed image along its axis. For example,
	 * top 530 with imageTop 500 and scaledHeight 500 gives 0.06.
	 */
	public float getPercentBottom() {
		return (bottom-imageTop)/(float)scaledHeight;
	}
	public float getPercentLeft() {
		return (left-imageLeft)/(float)scaledWidth;
	}
	public float getPercentRight() {
		return (right-imageLeft)/(float)scaledWidth;
	}
	public float getPercentTop() {
		return (top-imageTop)/(float)scaledHeight;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(debug)Log.i("TrimView", "top "+top+", bottom "+bottom+", left "+left+", right "+right);
		// draw outside the rect
		
		 Path mPath = null;
		 // The first path covers the full-width band above the frame plus the strip to its right.
		 // The second covers the strip to its left plus the full-width band below. Together they
		 // shade everything outside the frame.
		 mPath = new Path();
         mPath.moveTo(0, 0);
         mPath.lineTo(0, top);
         mPath.lineTo(right, top);
         mPath.lineTo(right, bottom);
         mPath.lineTo(viewWidth, bottom);
         mPath.lineTo(viewWidth, 0);
         mPath.close();
         canvas.drawPath(mPath, mFillPaint);
        
         mPath = new Path();
         mPath.moveTo(0, top);
         mPath.lineTo(left, top);
         mPath.lineTo(left, bottom);
         mPath.lineTo(viewWidth, bottom);
         mPath.lineTo(viewWidth, viewHeight);
         mPath.lineTo(0, viewHeight);
         mPath.close();
         canvas.drawPath(mPath, mFillPaint);
         
         // Draw the rect
         canvas.drawLine(left,top, right, top, mFramePaint);
         canvas.drawLine(left,top, left, bottom, mFramePaint);
         canvas.drawLine(left,bottom, right, bottom, mFramePaint);
         canvas.drawLine(right,top, right, bottom, mFramePaint);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The size is stored before reset(), which returns early while either dimension is 0.
		viewWidth = w;
		viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A GONE view ignores touches. Otherwise every event is consumed with true, so move and up
		// events keep arriving after a down.
		if(getVisibility() == View.GONE)
			return false;
		
		float curX = event.getX();
		float curY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The hit target is fixed for the whole gesture. A down outside the frame and its
			// corners leaves dragMode at 0, so later moves only re-clamp the frame.
			dragMode = hitTest(curX, curY);
			if(dragMode != 0) {
				lastTouch.set(curX, curY);
				invalidate();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if(debug)Log.i("TrimView", "now move, optidx "+dragMode+", top + "+top+", bottom "+bottom+", left "+left+", right "+right);

			if(dragMode != 0) {
				// Deltas are measured from the previous move event, not from the down point.
				// Adding them to the int edges truncates the fractional part.
				float dx = curX-lastTouch.x;
				float dy = curY-lastTouch.y;
				
				if(dragMode == 5) {//move the rectangle
					//move and limit in the canvas
					if (bottom+dy<=imageTop+scaledHeight&&top+dy>=imageTop&&right+dx<=imageLeft+scaledWidth&&left+dx>=imageLeft) {
						top+=dy;
						bottom+=dy;
						left+=dx;
						right+=dx;
					}
				} else {
					if(dragMode == 1) {
						top += dy;
						left += dx;
						// Square mode shrinks the longer side to match the shorter one and keeps
						// the opposite corner fixed. For example, a height of 200 and a width of
						// 150 give a 150 square that shares the old bottom-right corner.
						if(forceSquare) {
							int h = bottom-top;
							int w = right-left;
							if(debug)Log.i("TrimView", "HHH "+h+", "+w);
							if(h>w)
								h = w;
							else
								w = h;
							top = bottom-w;
							left = right-h;
						}
					} else if(dragMode == 2) {
						left += dx;
						bottom += dy;
						if(forceSquare) {
							int h = bottom-top;
							int w = right-left;
							if(forceSquare) {
								if(h>w)
									h = w;
								else
									w = h;
							}
							// Keeps the top-right corner fixed.
							left = right-h;
							bottom = w+top;
						}
					}else if(dragMode == 3) {
						top += dy;
						right += dx;
						if(forceSquare) {
							int h = bottom-top;
							int w = right-left;
							if(forceSquare) {
								if(h>w)
									h = w;
								else
									w = h;
							}
							// Keeps the bottom-left corner fixed.
							right = left+h;
							top = bottom-w;
						}
					}else if(dragMode == 4) {
						bottom += dy;
						right += dx;
						if(forceSquare) {
							int h = bottom-top;
							int w = right-left;
							if(forceSquare) {
								if(h>w)
									h = w;
								else
									w = h;
							}
							// Keeps the top-left corner fixed.
							right = left+h;
							bottom = w+top;
						}
					}
				}
			}
			// Runs on every move event, including when no target was hit.
			clampBounds();
			
			// The next delta is measured from here, even when the move was refused.
			lastTouch.set(curX, curY);
			invalidate();
			break;
		}
		case MotionEvent.ACTION_UP: {
			invalidate();
			break;
		}
		}
		return true;
	}
	
	public void setBitmap(String bitmapPath) {
		if(debug)Log.i("TrimView", "set Bitmap "+bitmapPath);
		// decodeFile returns null for a file it cannot read or decode, and reset() then skips
		// recomputing the frame.
		bitmap = BitmapFactory.decodeFile(bitmapPath);
		setImageBitmap(bitmap);
        // FIT_CENTER matches the scale and centering that reset() computes, so the frame lines up
        // with the drawn image.
        setScaleType(ScaleType.FIT_CENTER);
		reset();
	}
	public void setForceSquare(boolean fixed) {
		forceSquare = fixed;
	}
}
